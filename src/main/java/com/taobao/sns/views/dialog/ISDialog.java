/*
 * A Dialog that shows, cancels or dismisses itself only while its context is an Activity that is
 * not finishing, and that routes showing through the shared ShowDialogActionQueue. show does not
 * display anything: it hands the dialog to the queue's tryToShow. doShow checks the Activity,
 * calls Dialog.show and returns whether the dialog was displayed. dismiss hides the dialog under
 * the same check and then reports to the queue with tryToPopUp. doShow, show, cancel and dismiss
 * each first pass the call to $ipChange.ipc$dispatch when that static field is set.
 */
package com.taobao.sns.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

public class ISDialog extends Dialog {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept so the show, cancel and dismiss paths can test the owning Activity. A non-Activity
     * context makes doShow return false and makes cancel and dismiss skip the superclass call.
     */
    private Context mContext;
    public ISDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ISDialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
        // Only this constructor turns off cancel-on-touch-outside; the other two keep the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    public ISDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public boolean doShow()
    {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("doShow.()Z",new Object[]{this})).booleanValue();
        }
        else {
            try {
                // A null context also fails instanceof and lands in the else branch, so "activity
                // is null" is logged both for null and for any non-Activity context.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    // Showing on a finishing Activity is skipped and logged. true is returned only
                    // after super.show completes without throwing.
                    if (activity != null && !activity.isFinishing()) {
                        super.show();
                        return true;
                    } else
                        EtaoComponentManager.getInstance().getEtaoLogger().error("Dialog", "dialog_queue", "activity finish");
                } else {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("Dialog", "dialog_queue", "activity is null");
                }
            } catch (Exception e) {
                // Any exception from showing is logged rather than rethrown, and control falls
                // through to return false.
                EtaoComponentManager.getInstance().getEtaoLogger().error("Dialog", "dialog_queue", "dialog not show:" + e.getLocalizedMessage());
            }
            return false;
        }
    }

    /**
     * Callers get no result from this method and no guarantee of immediate display; doShow is the
     * path that reports whether the dialog actually appeared.
     */
    @Override
    public void show() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange){
            change.ipc$dispatch("show.()V",new Object[]{this});
        }
        else
        ShowDialogActionQueue.getInstance().tryToShow(this);
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("cancel.()V",new Object[]{this});
        }
        else {
            // Cancellation is silently skipped for a non-Activity context or a finishing Activity,
            // and any exception is swallowed. Unlike dismiss, nothing here notifies the queue.
            try {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (activity != null && !activity.isFinishing()) {
                        super.cancel();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void dismiss()
    {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dismiss.()V",new Object[]{this});
        }
        else {
            try {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (activity != null && !activity.isFinishing()) {
                        super.dismiss();
                    }
                }
            } catch (Exception e) {
            }
            // This call sits outside the try, so the queue is told the dialog is gone even when
            // the superclass dismiss was skipped or threw.
            ShowDialogActionQueue.getInstance().tryToPopUp(this);
        }
    }

    // Routes hot-swapped code back to the superclass implementations, keyed by the method signature's hash.
    public static Object ipc$super(ISDialog dialog, String methodName, Object... args) {
        try {
            // Each of the three recognised hashes runs one superclass method and returns null. Any
            // other name throws InstantReloadException, which the catch passes on through rethrow$
            // unchanged.
            int hashCode = methodName.hashCode();
            if (hashCode != -1373052399) {
                if (hashCode != -340027132) {
                    if (hashCode != 1887430145) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/dialog/ISDialog"));
                    }
                    dialog.super$cancel();
                    return null;
                }
                dialog.super$show();
                return null;
            }
            dialog.super$dismiss();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable without wrapping it; the unchecked generic cast lets checked
     * exceptions leave ipc$super without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These private wrappers give the static ipc$super access to the Dialog versions of cancel,
     * show and dismiss. They bypass the queue and the Activity checks in the overrides.
     */
    private void super$cancel() {
        super.cancel();
    }

    private void super$show() {
        super.show();
    }

    private void super$dismiss() {
        super.dismiss();
    }
}
