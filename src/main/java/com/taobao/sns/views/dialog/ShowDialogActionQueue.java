package com.taobao.sns.views.dialog;

import java.util.LinkedList;

import in.srain.cube.actionqueque.ActionQueue;

/**
 * Shows the app's ISDialogs one at a time: a dialog asked to show while another is on screen
 * waits, and comes up when the one before it is dismissed. An action (one that will show a dialog)
 * runs once no dialog is on screen or waiting. Calls come on the main thread.
 */
public class ShowDialogActionQueue {

    private static final ShowDialogActionQueue sInstance = new ShowDialogActionQueue();

    private final LinkedList<ISDialog> mWaiting = new LinkedList<>();
    private final LinkedList<ActionQueue.Action<?>> mActions = new LinkedList<>();
    private ISDialog mShowing;

    private ShowDialogActionQueue() {
    }

    public static ShowDialogActionQueue getInstance() {
        return sInstance;
    }

    public void add(ActionQueue.Action<?> action) {
        mActions.add(action);
        runActions();
    }

    public void tryToShow(ISDialog dialog) {
        if (dialog == null || dialog == mShowing || mWaiting.contains(dialog)) {
            return;
        }
        if (mShowing == null) {
            showDialog(dialog);
        } else {
            mWaiting.add(dialog);
        }
    }

    /**
     * Called when a dialog is dismissed: the next waiting dialog, if any, is shown.
     */
    public void tryToPopUp(ISDialog dialog) {
        mWaiting.remove(dialog);
        if (dialog != mShowing && mShowing != null) {
            return;
        }
        mShowing = null;
        while (!mWaiting.isEmpty()) {
            if (showDialog(mWaiting.removeFirst())) {
                return;
            }
        }
        runActions();
    }

    private void runActions() {
        while (mShowing == null && mWaiting.isEmpty() && !mActions.isEmpty()) {
            mActions.removeFirst().onAction();
        }
    }

    private boolean showDialog(ISDialog dialog) {
        if (dialog.doShow()) {
            mShowing = dialog;
            return true;
        }
        return false;
    }
}
