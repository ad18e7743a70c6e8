/*
 * Builds one feed item as a FrameLayout: a vertical stack of a video view and a feed view, covered
 * by a full-size, semi-transparent black layer that dims the item and plays the video when tapped.
 * turnOnLight fades the layer out and subscribes to item-removal events; turnOffLight fades it in
 * and unsubscribes. Each fade also posts a Handler message timed to its 500 ms duration that sets
 * the same final visibility as onAnimationEnd. Two flags record which fade is running, so a
 * repeated request is dropped and an opposite one cancels the running fade first. initView must
 * have built the layer before the light or visibility methods run.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;

public class VideoFeedController extends BasicController implements IEventObserver {

    /**
     * Feed item being shown; refresh replaces it and passes it on to both child controllers.
     */
    protected VideoFeed mVideoFeed;
    protected VideoContext mVideoContext;

    protected View mLayerView;

    /**
     * Set by a fade's onAnimationStart and cleared at its end, by the Handler or by the opposite
     * fade; the start callbacks leave at most one of the two true.
     */
    protected boolean mHasTurnOnAnimationStarted;
    protected boolean mHasTurnOffAnimationStarted;

    protected AlphaAnimation mTurnOnLightAnimation;
    protected AlphaAnimation mTurnOffLightAnimation;

    private static final int TURN_ON_LIGHT = 0;
    private static final int TURN_OFF_LIGHT = 1;

    /**
     * Built with no Looper, so messages run on the thread that creates this controller. Each
     * message first clears the layer animation, then sets the visibility that fade ends with,
     * resetting the flags only if the visibility actually changes.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mLayerView.clearAnimation();
            switch (msg.what) {
                case TURN_ON_LIGHT: {
                    if (mLayerView.getVisibility() != View.GONE) {
                        mLayerView.setVisibility(View.GONE);
                        mHasTurnOnAnimationStarted = false;
                        mHasTurnOffAnimationStarted = false;
                    }
                }
                break;
                case TURN_OFF_LIGHT: {
                    if (mLayerView.getVisibility() != View.VISIBLE) {
                        mLayerView.setVisibility(View.VISIBLE);
                        mHasTurnOnAnimationStarted = false;
                        mHasTurnOffAnimationStarted = false;
                    }
                }
                break;
            }
            return true;
        }
    });

    protected VideoController mVideoController;
    protected FeedController mFeedController;
    /**
     * Does nothing when the context or its activity is null, which leaves mRootView and mLayerView
     * unset.
     */
    public void initView() {
        if (mVideoContext != null && mVideoContext.mActivity != null) {
            mRootView = new FrameLayout(mVideoContext.mActivity);

            LinearLayout llContainer = new LinearLayout(mVideoContext.mActivity);
            llContainer.setOrientation(LinearLayout.VERTICAL);
            mVideoController = new VideoController(mVideoContext, mVideoFeed, null);
            // The back-reference is assigned after the constructor returns, so the VideoController
            // constructor sees it unset.
            mVideoController.mVideoFeedController = VideoFeedController.this;
            View videoView = mVideoController.getView();
            if(videoView!=null) {
                llContainer.addView(videoView);
            }

            mFeedController = new FeedController(mVideoContext, mVideoFeed);
            mFeedController.mVideoFeedController = VideoFeedController.this;
            View feedView = mFeedController.getView();
            if(feedView!=null) {
                llContainer.addView(feedView);
            }
            ((ViewGroup) mRootView).addView(llContainer);

            // Added to the FrameLayout after the container, so it draws above the video and feed
            // views and takes their taps.
            mLayerView = new View(mVideoContext.mActivity);
            mLayerView.setBackgroundColor(Color.parseColor("#000000"));
            // 204 of 255 gives the black background 80% opacity.
            mLayerView.getBackground().setAlpha(204);
            mLayerView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVideoController.playVideoWithClick();
                        }
                    }
            );
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) mRootView).addView(mLayerView, lp);
        }
    }

    /**
     * Fades the dimming layer out, from alpha 0.8 to 0 over 500 ms; the animation and its listener
     * are created once and reused.
     */
    protected void turnOnLight() {
        if (mTurnOnLightAnimation == null) {
            mTurnOnLightAnimation = new AlphaAnimation(0.8f, 0f);
            mTurnOnLightAnimation.setDuration(500);
            mTurnOnLightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Delay equals the animation duration, so TURN_ON_LIGHT arrives at about the
                    // time the fade ends and forces the layer to GONE.
                    mHandler.sendEmptyMessageDelayed(TURN_ON_LIGHT, 500);
                    mHasTurnOnAnimationStarted = true;
                    mHasTurnOffAnimationStarted = false;
                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",开灯onAnimationStart >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayerView.setVisibility(View.GONE);
                    mHasTurnOnAnimationStarted = false;
                    mHasTurnOffAnimationStarted = false;
                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",开灯onAnimationEnd >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {}
            });
        }

        // A fade-out is already under way while the layer is still visible, so it is not
        // restarted.
        if (mHasTurnOnAnimationStarted && mLayerView.getVisibility() == View.VISIBLE) {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",turnOnLight 开灯正在执行return >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
            }
            return;
        }

        // Cancels a running fade-in: clearing the animation and every pending message of either
        // type keeps a late TURN_OFF_LIGHT from making the layer visible again.
        if (mHasTurnOffAnimationStarted) {
            mLayerView.clearAnimation();
            mHandler.removeCallbacksAndMessages(null);
            mHasTurnOffAnimationStarted = false;
        }
        mLayerView.startAnimation(mTurnOnLightAnimation);
        // Item-removal events are observed only while the item is lit; turnOffLight and destroy
        // unregister.
        TBLiveEventCenter.getInstance().registerObserver(mVideoContext.mActivity, this);
    }

    /**
     * Mirror of turnOnLight: fades the layer in from alpha 0 to 0.8 over 500 ms and ends with it
     * VISIBLE.
     */
    protected void turnOffLight() {
        if (mTurnOffLightAnimation == null) {
            mTurnOffLightAnimation = new AlphaAnimation(0f, 0.8f);
            mTurnOffLightAnimation.setDuration(500);
            mTurnOffLightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mHandler.sendEmptyMessageDelayed(TURN_OFF_LIGHT, 500);
                    mHasTurnOffAnimationStarted = true;
                    mHasTurnOnAnimationStarted = false;
                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",关灯onAnimationStart >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayerView.setVisibility(View.VISIBLE);
                    mHasTurnOffAnimationStarted = false;
                    mHasTurnOnAnimationStarted = false;
                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",关灯onAnimationEnd >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {}
            });
        }

        // A fade-in already running while the layer is still GONE is left alone.
        if (mHasTurnOffAnimationStarted && mLayerView.getVisibility() == View.GONE) {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("VideoManager", "turnOffLight 关灯正在执行return >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
            }
            return;
        }

        // Cancels a running fade-out and its pending messages before the fade-in starts.
        if (mHasTurnOnAnimationStarted) {
            mLayerView.clearAnimation();
            mHandler.removeCallbacksAndMessages(null);
            mHasTurnOnAnimationStarted = false;
        }
        mLayerView.startAnimation(mTurnOffLightAnimation);
        TBLiveEventCenter.getInstance().unregisterObserver(mVideoContext.mActivity, this);
    }

    /**
     * Never dims the item that the video manager reports as current. If the requested visibility
     * equals the present one, it is set again without animation. Otherwise VISIBLE fades the layer
     * in and hides the feed layout, and any other value fades it out and calls onLayerClick.
     * Example: layer GONE, another item current, VISIBLE requested, so turnOffLight runs.
     */
    public void setLayerVisibility(int visibility) {
        VideoFeed currentFeed = mVideoContext.getVideoManager().getCurVideoFeed();
        if (mVideoFeed == currentFeed && visibility == View.VISIBLE) {
            return;
        }
        if (visibility == mLayerView.getVisibility()) {
            mLayerView.setVisibility(visibility);
            mLayerView.requestLayout();
        } else {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("VideoManager", "setLayerVisibility >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
            }
            if (visibility == View.VISIBLE) {
                turnOffLight();
                mFeedController.hideLayoutView();
            } else {
                turnOnLight();
                mFeedController.onLayerClick();
            }
        }
    }

    /**
     * Same as setLayerVisibility except that a VISIBLE request only hides the feed layout: there
     * is no fade, so a GONE layer stays GONE and the event observer stays registered.
     */
    public void setLayerVisibilitySpecialForBugfix(int visibility) {
        VideoFeed currentFeed = mVideoContext.getVideoManager().getCurVideoFeed();
        if (mVideoFeed == currentFeed && visibility == View.VISIBLE) {
            return;
        }
        if (visibility == mLayerView.getVisibility()) {
            mLayerView.setVisibility(visibility);
            mLayerView.requestLayout();
        } else {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("VideoManager", "setLayerVisibility >>> videoId = " + mVideoFeed.mVId + ", currentVisibility=" + mLayerView.getVisibility());
            }
            if (visibility == View.VISIBLE) {
                mFeedController.hideLayoutView();
            } else {
                turnOnLight();
                mFeedController.onLayerClick();
            }
        }
    }

    /**
     * Fields are assigned before init() runs, so anything init() reads already sees them.
     */
    public VideoFeedController(VideoContext videoContext, VideoFeed videoFeed) {
        mVideoFeed = videoFeed;
        mVideoContext = videoContext;
        init();
    }

    public View getView() {
        return mRootView;
    }

    public void initData() {

    }

    /**
     * mLayerView is null when initView skipped building views; the observer is unregistered either
     * way.
     */
    public void destroy() {
        if (mLayerView != null) {
            mLayerView.setOnClickListener(null);
        }
        TBLiveEventCenter.getInstance().unregisterObserver(mVideoContext.mActivity, this);
    }

    /**
     * Clears both fade flags before the feed is swapped, so the visibility call below never takes
     * the early return guarded by those flags.
     */
    public void refresh(VideoFeed videoFeed) {
        mHasTurnOnAnimationStarted = false;
        mHasTurnOffAnimationStarted = false;
        mVideoFeed = videoFeed;
        if (mVideoController != null) {
            mVideoController.refresh(videoFeed);
        }
        if (mFeedController != null) {
            mFeedController.refresh(videoFeed);
        }
        // Example: for an item that is not current, with the layer GONE, only the feed layout is
        // hidden; with the layer already VISIBLE, it is set again and re-laid out.
        setLayerVisibilitySpecialForBugfix(View.VISIBLE);
    }

    public VideoFeed getVideoFeed() {
        return mVideoFeed;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public FeedController getFeedController() {
        return mFeedController;
    }

    /**
     * Keeps both child controllers on the same list position as this one.
     */
    public void setPosition(int position) {
        if (mVideoController != null) {
            mVideoController.mPosition = position;
        }
        if (mFeedController != null) {
            mFeedController.mPosition = position;
        }
        mPosition = position;
    }

    /**
     * Only the removeItemView event is acted on, and only once the feed controller exists; it
     * starts that controller's doBabyViewAnim.
     */
    @Override
    public void onEvent(String event, Object data) {
        if ("com.taobao.android.interactive.timeline.removeItemView".equals(event)) {
            if (mFeedController != null) {
                mFeedController.doBabyViewAnim();
            }
        }
    }

    /**
     * Declares the one event that onEvent handles; the event center delivers it only while this
     * controller is registered.
     */
    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.android.interactive.timeline.removeItemView",
        };
    }
}
