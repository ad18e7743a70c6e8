/*
 * Shows a drawer component's view as the whole content of its own activity and drives it by
 * sending MPDrawerMenuState objects to that component's presenter. The component is handed over
 * through a static field: startActivity stores it before launching, onCreate attaches its view,
 * and onDestroy clears it. A first launch shows the drawer with a delay on resume, while a later
 * intent shows it at once with the new title and content. Local broadcasts can close the drawer or
 * finish the activity, and back first closes an open drawer.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;

/**
 * 支持两种model 一种是冷启动拉起，一种是热启动拉起
 */
public class DrawerMenuActivity extends Activity {

    /**
     * Shared handoff slot between startActivity and the new instance; if it is null when onCreate
     * runs, the activity finishes at once.
     */
    private static MPDrawerMenuComponent mpDrawerMenuComponent;

    /**
     * Set after a new intent arrives, so later resumes stop replaying the delayed show from the
     * launch intent.
     */
    private boolean onNewIntentCalled;

    /**
     * Registered in onCreate and removed in onDestroy; an action of DISMISS_DRAWER only closes the
     * drawer, while FINISH_DRAWER ends the activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DISMISS_DRAWER".equals(intent.getAction())) {
                dismissDrawerMenu();
            }
            if ("FINISH_DRAWER".equals(intent.getAction())) {
                finish();
            }
        }
    };

    public static void startActivity(Context context, String title,
            String content, MPDrawerMenuComponent mpDrawerMenuComponent) {
        Intent intent = new Intent(context, DrawerMenuActivity.class);
        // The caller's context may not be an Activity, and starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_CONTENT", content);
        // Stored before startActivity so that onCreate of the launched instance can read it.
        DrawerMenuActivity.mpDrawerMenuComponent = mpDrawerMenuComponent;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        super.onCreate(savedInstanceState);
        if (mpDrawerMenuComponent == null) {
            finish();
            return;
        }
        if (mpDrawerMenuComponent.getUIView() == null) {
            finish();
            return;
        }
        // A view may have only one parent, so it is detached from its old host first; otherwise
        // setContentView would throw.
        if (mpDrawerMenuComponent.getUIView().getParent() != null) {
            ((ViewGroup) mpDrawerMenuComponent.getUIView().getParent()).removeView(mpDrawerMenuComponent.getUIView());
        }
        setContentView(mpDrawerMenuComponent.getUIView());
        IntentFilter filter = new IntentFilter("FINISH_DRAWER");
        filter.addAction("DISMISS_DRAWER");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the launch intent path uses the delayed mode, for example on the first resume after
        // onCreate.
        if (!onNewIntentCalled) {
            showDrawerMenu(getIntent(), MPDrawerMenuState.SHOW_WITH_DELAY);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentCalled = true;
        // The drawer is already built here, so it is shown without delay, using the new intent's
        // extras.
        showDrawerMenu(intent, MPDrawerMenuState.SHOW);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; only a back press while it is closed leaves
        // the activity.
        if (mpDrawerMenuComponent != null && mpDrawerMenuComponent.isShowing()) {
            MPDrawerMenuPresenter mpDrawerMenuPresenter =
                    mpDrawerMenuComponent.getPresenterImpl();
            MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
            mpDrawerMenuState.state = MPDrawerMenuState.DISMISS;
            mpDrawerMenuPresenter.setState(mpDrawerMenuState);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        // Drops the static reference so the component is not kept after this activity is gone.
        mpDrawerMenuComponent = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations means no window transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the title and content extras into a Bundle used as the state payload; openMode picks
     * immediate or delayed showing.
     */
    private void showDrawerMenu(Intent intent, String openMode) {
        if (mpDrawerMenuComponent == null) {
            return;
        }
        MPDrawerMenuPresenter mpDrawerMenuPresenter = mpDrawerMenuComponent
                .getPresenterImpl();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", intent.getStringExtra("EXTRA_TITLE"));
        bundle.putString("EXTRA_CONTENT", intent.getStringExtra("EXTRA_CONTENT"));
        MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
        mpDrawerMenuState.state = openMode;
        mpDrawerMenuState.payload = bundle;
        mpDrawerMenuPresenter.setState(mpDrawerMenuState);
    }

    /**
     * Also called by the receiver for DISMISS_DRAWER; it is a no-op once the component has been
     * cleared.
     */
    public void dismissDrawerMenu() {
        if (mpDrawerMenuComponent == null) {
            return;
        }
        MPDrawerMenuPresenter mpDrawerMenuPresenter = mpDrawerMenuComponent
                .getPresenterImpl();
        MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
        mpDrawerMenuState.state = MPDrawerMenuState.DISMISS;
        mpDrawerMenuPresenter.setState(mpDrawerMenuState);
    }
}
