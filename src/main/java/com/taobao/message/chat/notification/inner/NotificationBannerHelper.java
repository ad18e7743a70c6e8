/*
 * Keeps at most one banner attached to the current activity's decor view; mShowing and
 * mShowingDismiss hold the state of the banner on screen. show first dismisses any current banner.
 * It then adds the new one below the status bar with a slide-in and schedules mAutoHide to run
 * after DURATION. dismiss cancels that timer, detaches the view and, when asked, runs the dismiss
 * callback.
 */
package com.taobao.message.chat.notification.inner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;

/**
 * Shows one in-app banner at a time over the top of the current activity, for a few seconds or
 * until it is tapped or swiped up.
 */
public class NotificationBannerHelper {

    private static final long DURATION = 4000;

    private static final NotificationBannerHelper sInstance = new NotificationBannerHelper();

    private View mShowing;
    private Runnable mShowingDismiss;
    private final Runnable mAutoHide = new Runnable() {
        @Override
        public void run() {
            dismiss(true);
        }
    };

    public static NotificationBannerHelper instance() {
        return sInstance;
    }

    /**
     * How long a banner stays, in ms.
     */
    public long getDuration() {
        return DURATION;
    }

    /**
     * Shows the banner over the current activity (main thread); false when there is none to show it on.
     */
    public boolean show(View content, final View.OnClickListener onClick, Runnable onDismiss) {
        Activity activity = Env.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Replacing a banner runs the old banner's dismiss callback, just as a timeout would.
        dismiss(true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Without the status_bar_height resource, the banner sits at the very top of the window.
        params.topMargin = statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : 0;
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap removes the banner without running its dismiss callback and then runs
                // onClick, so a tapped banner reports a click and not a dismiss.
                mShowingDismiss = null;
                dismiss(false);
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        decor.addView(content, params);
        // The banner starts 200 px above its place and slides down over 200 ms.
        content.setTranslationY(-200);
        content.animate().translationY(0).setDuration(200).start();
        mShowing = content;
        mShowingDismiss = onDismiss;
        UIHandler.postDelayed(mAutoHide, DURATION);
        return true;
    }

    private void dismiss(boolean notify) {
        UIHandler.removeCallbacks(mAutoHide);
        // The fields are cleared before the view is removed and the callback runs, so an onDismiss
        // that calls show again starts from empty state and its new banner is kept.
        View showing = mShowing;
        Runnable onDismiss = mShowingDismiss;
        mShowing = null;
        mShowingDismiss = null;
        if (showing != null && showing.getParent() instanceof ViewGroup) {
            ((ViewGroup) showing.getParent()).removeView(showing);
        }
        if (notify && onDismiss != null) {
            onDismiss.run();
        }
    }
}
