/*
 * Adds a local full-screen flag, a close that marks the state closed, a replay from position zero,
 * and setters that write ids into the shared params or paint the root view's background.
 * toggleScreen flips the flag before it tells the lifecycle listener, so a listener that calls
 * isFullScreen already sees the new mode. TBBuilder carries the temp callback into the
 * constructor, which is the only place it is set.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The app's video player (a device, see DWInstance): adds the screen toggle, the background of the
 * video area and the interactive-layer settings the timeline pages use.
 */
public class TBDWInstance extends DWInstance {

    /**
     * Starts false, meaning normal screen, and changes only in toggleScreen.
     */
    private boolean mFullScreen;
    private IctShowWeexCallback mShowWeexCallback;
    private IctTmpCallback mTmpCallback;
    private ArrayList<Boolean> mShowCustomIconOrNotList;

    /**
     * The base constructor runs first, then the temp callback is taken from the builder; it stays
     * null when addIctTmpCallback was never called.
     */
    protected TBDWInstance(TBBuilder builder) {
        super(builder);
        mTmpCallback = builder.mTmpCallback;
    }

    public void addWeexShowViewCallback(IctShowWeexCallback callback) {
        mShowWeexCallback = callback;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * Each call flips the mode. From normal, the first call reports onVideoFullScreen and the
     * second reports onVideoNormalScreen. Without a listener the flag still flips.
     */
    public void toggleScreen() {
        mFullScreen = !mFullScreen;
        if (mLifecycleListener != null) {
            if (mFullScreen) {
                mLifecycleListener.onVideoFullScreen();
            } else {
                mLifecycleListener.onVideoNormalScreen();
            }
        }
    }

    /**
     * The state is set to closed before the listener runs, so the listener already sees it closed.
     */
    public void closeVideo() {
        mVideoState = STATE_CLOSED;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoClose();
        }
    }

    /**
     * Position and state are reset before start() runs, so start() sees an idle player at position
     * 0.
     */
    public void replay() {
        mPosition = 0;
        mVideoState = STATE_IDLE;
        start();
    }

    public void showController() {
    }

    public void forceSetUserId(long userId) {
        mParams.mUserId = userId;
    }

    public void setInteractiveIdAndRefresh(long interactiveId) {
        mParams.mInteractiveId = interactiveId;
    }

    public void setPreLikeParams(boolean liked, int likeCount) {
    }

    public void setShowCustomIconOrNotList(ArrayList<Boolean> list) {
        mShowCustomIconOrNotList = list;
    }

    /**
     * The color is an ARGB int painted on the root view behind the video.
     */
    public void setVideoBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setVideoBackgroundDrawable(Drawable drawable) {
        mRootView.setBackground(drawable);
    }

    /**
     * create is overridden to return TBDWInstance, so callers need no cast.
     */
    public static class TBBuilder extends Builder {
        private IctTmpCallback mTmpCallback;

        public TBBuilder(Activity activity) {
            super(activity);
        }

        /**
         * Returns this for chaining; a later call replaces an earlier callback.
         */
        public TBBuilder addIctTmpCallback(IctTmpCallback callback) {
            mTmpCallback = callback;
            return this;
        }

        @Override
        public TBDWInstance create() {
            return new TBDWInstance(this);
        }
    }
}
