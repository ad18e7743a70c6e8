/*
 * Plays the slide-in and slide-out of a layered chat page over a background view inside an
 * Activity. start prepares the window and status bar, tints the background and animates the page
 * in. close animates the page out while an animator set runs on the background, then hides the
 * whole container. start records whether the full-screen path ran, and close reads that flag to
 * pick the background animator, so start is expected to run before close.
 */
package com.taobao.message.uikit.popup;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.taobao.etao.R;

/**
 * 浮层进出场动画
 */

public class LayerAnim {

    public static final long ENTER_ANIM_DURATION = 450;
    public static final long EXIT_ANIM_DURATION = 350;
    public static final long JUMP_ANIM_DURATION = 350;
    public Activity mContext;
    /**
     * Hidden when the exit animation ends. mChatLayerPage is the view that is animated.
     */
    public View mViewContainer;
    private boolean isFullScreen;

    private View mBackgroundView;
    private View mChatLayerPage;
    /**
     * True from the start of close until its exit animation ends. While it is set, further close
     * calls return at once.
     */
    public boolean isExitAnimPlaying;

    public LayerAnim(@NonNull Activity context, @NonNull View backgroundView,
                     @NonNull View viewContainer, @NonNull View chatLayerPageView){
        mContext = context;
        mBackgroundView = backgroundView;
        mViewContainer = viewContainer;
        mChatLayerPage = chatLayerPageView;
    }
    private Context getContext(){
        return mContext;
    }

    public void start(Animation.AnimationListener animationListener){
        // Set here and read by close to choose between R.animator.q and R.animator.r. Before start
        // runs, it stays false.
        isFullScreen = (Build.VERSION.SDK_INT >= 21);
        if (isFullScreen) {
            // Adds the status-bar height to the current top padding so the page clears the bar.
            // Each call to start adds it again.
            mChatLayerPage.setPadding(mChatLayerPage.getPaddingLeft(),
                    mChatLayerPage.getPaddingTop() + getStatusBarHeight(mContext),
                    mChatLayerPage.getPaddingRight(),
                    mChatLayerPage.getPaddingBottom());
            if (Build.VERSION.SDK_INT >= 21) {
                mContext.getWindow().setStatusBarColor(mContext.getResources().getColor(R.color.a2o));
            }
            mContext.getWindow().getDecorView().setSystemUiVisibility(1024);
            // Posted so it runs after the decor view has its children. The status-bar background
            // view is hidden only on API levels above 21, and only while the Activity is not
            // finishing.
            mContext.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt > 21) {
                        View view = mContext.getWindow().getDecorView().findViewById(android.R.id.statusBarBackground);
                        if (null != view) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                mContext.getWindow().setStatusBarColor(mContext.getResources().getColor(android.R.color.black));
            }
        }
        mBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.qk));

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.c5);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(ENTER_ANIM_DURATION);
        if(animationListener != null){
            anim.setAnimationListener(animationListener);
        }
        mChatLayerPage.setVisibility(View.VISIBLE);
        mChatLayerPage.startAnimation(anim);
    }

    /**
     * status bar height.
     */
    private int getStatusBarHeight(Context context) {
        return getInternalDimensionSize(context.getResources(), "status_bar_height");
    }

    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // Looks the dimension up by name in the framework's resources. An id of 0 means it was not
        // found, and 0 pixels is returned.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void close(){
        close(null);
    }

    public void close(Animation.AnimationListener animationListener){
        if(isExitAnimPlaying){
            return;
        }

        // Set before anything else so a second close during the 350 ms run is ignored. It is
        // cleared only in onAnimationEnd, after the caller's listener has run.
        isExitAnimPlaying = true;
        hideKeyboard();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.c4);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(animationListener != null){
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the container removes the page and the background together once the
                // slide-out finishes.
                mViewContainer.setVisibility(View.GONE);
                if(animationListener != null){
                    animationListener.onAnimationEnd(animation);
                }
                isExitAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(animationListener != null){
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        anim.setDuration(EXIT_ANIM_DURATION);
        mChatLayerPage.startAnimation(anim);

        int animatorRes = isFullScreen ? R.animator.q : R.animator.r;
        // The inflated animator must have a set as its root, or this cast fails. Its duration is
        // forced to match the page's exit so both end together.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animatorRes);

        set.setDuration(EXIT_ANIM_DURATION);

        set.setTarget(mBackgroundView);
        set.start();
    }

    private boolean hideKeyboard() {
        if(getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            try {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    boolean ret = false;
                    // Hides the soft keyboard attached to the decor view's window. A missing decor
                    // view, a missing service or any exception all yield false.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        ret = imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    }
                    return ret;
                }
            } catch (Exception e) {

            }
        }

        return false;
    }


}
