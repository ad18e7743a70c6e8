/*
 * Builder gathers settings, and create() passes the Builder itself to the constructor, which keeps
 * it as mParams. The constructor builds a black root frame and, when asked, moves the front cover
 * view into it. That frame sends every touch through the hook listener first, and each click to
 * the picture or root click listener depending on the current instance type. Playback methods only
 * move mVideoState between the constants and notify the lifecycle listener, and several setters
 * used after creation just write back into the kept Builder. destroy marks the player closed,
 * drops every listener and callback, and empties the frame.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWRootViewTouchListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video player as the pages use it (a device): this build plays no video. The player is a frame
 * that shows the front cover (or the picture of picture mode) at the size it is given; play, pause
 * and seek change its state (0 idle, 1 playing, 2 paused, 4 closed) and tell the lifecycle listener,
 * and the video has no length. Settings from the Builder are kept.
 */
public class DWInstance {

    /**
     * Within this class mVideoState is only ever assigned one of these four values, which
     * getVideoState reports.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_CLOSED = 4;

    protected final Activity mActivity;
    protected final FrameLayout mRootView;
    /**
     * This is the very Builder given to create(), not a copy. Setters such as setDanmaOpened write
     * into it, so players created from one Builder share those values.
     */
    protected final Builder mParams;

    protected DWInstanceType mInstanceType;
    /**
     * Starts idle and, in this class, changes only through start, playVideo, pauseVideo and
     * destroy.
     */
    protected int mVideoState = STATE_IDLE;
    /**
     * Changed only by seekTo; nothing advances it as time passes.
     */
    protected int mPosition;
    protected boolean mMute;

    protected IDWVideoLifecycleListener mLifecycleListener;
    protected IDWVideoLoopCompleteListener mLoopCompleteListener;
    protected IDWMutedChangeListener mMutedChangeListener;
    protected IDWRootViewClickListener mRootViewClickListener;
    protected IDWRootViewClickListener mPicViewClickListener;
    protected IDWRootViewTouchListener mRootViewTouchListener;

    /**
     * These lists accept null and duplicates. destroy empties the first three, but
     * mWhiteWeexCmpList keeps its names.
     */
    protected final List<IctWXCmpUtilsCallback> mCmpUtilsCallbacks = new ArrayList<>();
    protected final List<IctWXCmpUtilsCallback2> mCmpUtilsCallbacks2 = new ArrayList<>();
    protected final List<IctAddWeexCallback> mAddWeexCallbacks = new ArrayList<>();
    protected final List<String> mWhiteWeexCmpList = new ArrayList<>();

    /**
     * Created on demand by setPicModeUrl and null until then, so every method that uses it checks
     * for null first.
     */
    protected ImageView mPicView;

    protected DWInstance(Builder builder) {
        mParams = builder;
        mActivity = builder.mActivity;
        mInstanceType = builder.mInstanceType;
        mMute = builder.mMute;
        // The root frame overrides dispatchTouchEvent so that the hook listener sees each touch
        // before any child does.
        mRootView = new FrameLayout(mActivity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // A listener that returns true consumes the event, so neither the cover nor the
                // picture view receives it. The field is read on every event, so a listener set
                // after creation takes effect at once.
                if (mRootViewTouchListener != null && mRootViewTouchListener.onTouch(event)) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
            }
        };
        mRootView.setBackgroundColor(Color.BLACK);
        // A Builder width or height of zero or less means fill the parent. For example, the
        // default 0×0 gives MATCH_PARENT both ways, while 720×405 sizes the frame exactly.
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                builder.mWidth > 0 ? builder.mWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.mHeight > 0 ? builder.mHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In PIC mode a click goes to the picture listener when one is set. Otherwise, or
                // in VIDEO mode, it goes to the root listener, and nothing happens if that is null
                // too.
                if (mInstanceType == DWInstanceType.PIC && mPicViewClickListener != null) {
                    mPicViewClickListener.hook();
                } else if (mRootViewClickListener != null) {
                    mRootViewClickListener.hook();
                }
            }
        });
        // The cover is attached only when it is wanted and both the cover data and its view exist.
        // Because it is added first, a picture view added later lies above it.
        if (builder.mNeedFrontCover && builder.mFrontCover != null && builder.mFrontCover.getFrontCoverView() != null) {
            View cover = builder.mFrontCover.getFrontCoverView();
            // A View can have only one parent, and addView throws if the child already has one, so
            // the cover is first detached from any earlier container.
            if (cover.getParent() instanceof ViewGroup) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
            mRootView.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getView() {
        return mRootView;
    }

    public DWInstanceType getInstanceType() {
        return mInstanceType;
    }

    public void setInstanceType(DWInstanceType instanceType) {
        mInstanceType = instanceType;
        // If the picture view does not exist yet, setPicModeUrl applies the right visibility when
        // it creates the view.
        if (mPicView != null) {
            mPicView.setVisibility(instanceType == DWInstanceType.PIC ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Accepts any value and stores nothing.
     */
    public void setDWLifecycleType(Object lifecycleType) {
    }

    public int getVideoState() {
        return mVideoState;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    /** The video's length in milliseconds; no video is loaded here. */
    public long getDuration() {
        return 0L;
    }

    public void start() {
        // Sets the state to playing from any state, closed included, and reports a start rather
        // than a play.
        mVideoState = STATE_PLAYING;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoStart();
        }
    }

    public void playVideo() {
        // Only the first play from idle counts as a start; from paused, playing or closed the call
        // reports onVideoPlay. For example, playVideo, then pauseVideo, then playVideo gives
        // onVideoStart, onVideoPause(false), onVideoPlay.
        if (mVideoState == STATE_IDLE) {
            start();
            return;
        }
        mVideoState = STATE_PLAYING;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoPlay();
        }
    }

    public void pauseVideo() {
        // Only a playing video can pause. In any other state the call is ignored and no callback
        // fires.
        if (mVideoState != STATE_PLAYING) {
            return;
        }
        mVideoState = STATE_PAUSED;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoPause(false);
        }
    }

    public void seekTo(int position) {
        // Negative positions clamp to 0, so -500 becomes 0. There is no upper bound, since
        // getDuration returns 0, and the state is left unchanged. The listener receives the
        // clamped value.
        mPosition = Math.max(0, position);
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoSeekTo(mPosition);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void mute(boolean mute) {
        // The listener is told on every call, even when the value does not change.
        mMute = mute;
        if (mMutedChangeListener != null) {
            mMutedChangeListener.onMutedChange(mute);
        }
    }

    /** Resizes the player frame (pixels). */
    public void setFrame(int width, int height) {
        // Reuses the frame's current layout params object. Unlike the constructor, this takes
        // values as given: 0 gives a zero-sized frame, and MATCH_PARENT or WRAP_CONTENT must be
        // passed explicitly.
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = width;
        params.height = height;
        mRootView.setLayoutParams(params);
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mLoopCompleteListener = listener;
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        mRootViewClickListener = listener;
    }

    public void setPicViewClickListener(IDWRootViewClickListener listener) {
        mPicViewClickListener = listener;
    }

    public void setHookRootViewTouchListener(IDWRootViewTouchListener listener) {
        mRootViewTouchListener = listener;
    }

    /** The picture shown in picture mode, loaded from its address. */
    public void setPicModeUrl(String url) {
        // The picture view is made once and added after the cover, so it draws above it. Later
        // calls only change the address it loads.
        if (mPicView == null) {
            com.taobao.uikit.extend.feature.view.TUrlImageView picView =
                    new com.taobao.uikit.extend.feature.view.TUrlImageView(mActivity);
            mRootView.addView(picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPicView = picView;
        }
        ((com.taobao.uikit.extend.feature.view.TUrlImageView) mPicView).setImageUrl(url);
        // The view is shown only while the type is PIC, so a URL set in VIDEO mode appears after a
        // later switch to PIC.
        mPicView.setVisibility(mInstanceType == DWInstanceType.PIC ? View.VISIBLE : View.GONE);
    }

    public void setPicModeScaleType(ImageView.ScaleType scaleType) {
        // Has no effect until setPicModeUrl has created the picture view, so set the URL first.
        if (mPicView != null) {
            mPicView.setScaleType(scaleType);
        }
    }

    public void addWXCmpUtilsCallback(IctWXCmpUtilsCallback callback) {
        mCmpUtilsCallbacks.add(callback);
    }

    public void addWXCmpUtilsCallback2(IctWXCmpUtilsCallback2 callback) {
        mCmpUtilsCallbacks2.add(callback);
    }

    public void addWeexAddViewCallback(IctAddWeexCallback callback) {
        mAddWeexCallbacks.add(callback);
    }

    public void addWhiteWeexCmpList(ArrayList<String> list) {
        // A null list is ignored. Names are appended with duplicates kept, and destroy does not
        // clear them.
        if (list != null) {
            mWhiteWeexCmpList.addAll(list);
        }
    }

    /** The player shows no page components here, so there is nobody to tell. */
    public void fireGlobalEventToWXCmp(String event, Map<String, Object> params) {
    }

    /**
     * Accepts the call and changes nothing; the same holds for the other empty methods below.
     */
    public void hideCloseView() {
    }

    public void hideController() {
    }

    public void hideTopEventView() {
    }

    public void orientationDisable() {
    }

    public void setDanmaOpened(boolean opened) {
        // Writes into the kept Builder only; nothing on screen changes, and the same holds for the
        // setters down to showOrHideInteractive.
        mParams.mDanmaOpened = opened;
    }

    public void setLikeBtnShown(boolean shown) {
        mParams.mLikeBtnShown = shown;
    }

    public void setLikeBtnFullScreenShown(boolean shown) {
        mParams.mLikeBtnFullScreenShown = shown;
    }

    public void setReportShown(boolean shown) {
        mParams.mReportShown = shown;
    }

    public void setShowGoodsList(boolean shown) {
        mParams.mShowGoodsList = shown;
    }

    public void setShowNotWifiHint(boolean show) {
    }

    public void setTaowaIsShare(boolean share) {
    }

    public void showOrHideInteractive(boolean show) {
        mParams.mShowInteractive = show;
    }

    public void showWXBackCoverOrNot(boolean show) {
    }

    public void destroy() {
        // After this, play, pause, seek and mute still change fields but reach no listener, since
        // all of them are now null.
        mVideoState = STATE_CLOSED;
        mLifecycleListener = null;
        mLoopCompleteListener = null;
        mMutedChangeListener = null;
        mRootViewClickListener = null;
        mPicViewClickListener = null;
        mRootViewTouchListener = null;
        mCmpUtilsCallbacks.clear();
        mCmpUtilsCallbacks2.clear();
        mAddWeexCallbacks.clear();
        // Removes the cover and the picture view from the frame; the frame itself stays wherever
        // the host attached it.
        mRootView.removeAllViews();
    }

    /** Collects a player's settings; create() makes the player. */
    public static class Builder {
        protected final Activity mActivity;
        /**
         * Defaults are VIDEO type, a 0×0 size (fill the parent), not muted and no cover. The
         * constructor reads only the activity, type, size, mute flag and the two front-cover
         * fields; the others are kept for later reads.
         */
        protected DWInstanceType mInstanceType = DWInstanceType.VIDEO;
        protected DWAspectRatio mAspectRatio;
        protected DWFrontCover mFrontCover;
        protected HashMap<String, String> mUTParams;
        protected String mVideoUrl;
        protected String mVideoId;
        protected String mVideoSource;
        protected String mVideoToken;
        protected String mContentId;
        protected String mBizCode;
        protected String mScene;
        protected String mSourcePageName;
        protected long mUserId;
        protected long mInteractiveId;
        protected int mWidth;
        protected int mHeight;
        protected boolean mMute;
        protected boolean mLoop;
        protected boolean mNeedFrontCover;
        protected boolean mNeedBackCover;
        protected boolean mNeedAD;
        protected boolean mNeedCloseUT;
        protected boolean mShowInteractive;
        protected boolean mShowGoodsList;
        protected boolean mGoodsListFullScreenShown;
        protected boolean mLikeBtnShown;
        protected boolean mLikeBtnFullScreenShown;
        protected boolean mReportShown;
        protected boolean mReportFullScreenShown;
        protected boolean mDanmaOpened;
        protected boolean mDanmaFullScreenOpened;
        /**
         * One flag for each hidden* setter, each owning its own slot from 0 to 7.
         */
        protected final boolean[] mHidden = new boolean[9];

        public Builder(Activity activity) {
            // This activity becomes the context of the root frame and of the picture view.
            mActivity = activity;
        }

        public Builder setDWInstanceType(DWInstanceType type) {
            mInstanceType = type;
            return this;
        }

        public Builder setVideoAspectRatio(DWAspectRatio ratio) {
            mAspectRatio = ratio;
            return this;
        }

        public Builder setFrontCoverData(DWFrontCover frontCover) {
            mFrontCover = frontCover;
            return this;
        }

        public Builder setUTParams(HashMap<String, String> params) {
            mUTParams = params;
            return this;
        }

        public Builder setVideoUrl(String url) {
            mVideoUrl = url;
            return this;
        }

        public Builder setVideoId(String videoId) {
            mVideoId = videoId;
            return this;
        }

        public Builder setVideoSource(String source) {
            mVideoSource = source;
            return this;
        }

        public Builder setVideoToken(String token) {
            mVideoToken = token;
            return this;
        }

        public Builder setContentId(String contentId) {
            mContentId = contentId;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            mBizCode = bizCode;
            return this;
        }

        public Builder setScene(String scene) {
            mScene = scene;
            return this;
        }

        public Builder setSourcePageName(String name) {
            mSourcePageName = name;
            return this;
        }

        public Builder setUserId(long userId) {
            mUserId = userId;
            return this;
        }

        public Builder setInteractiveId(long interactiveId) {
            mInteractiveId = interactiveId;
            return this;
        }

        public Builder setWidth(int width) {
            // Pixels; zero or less leaves the frame filling its parent.
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setMute(boolean mute) {
            mMute = mute;
            return this;
        }

        public Builder setVideoLoop(boolean loop) {
            mLoop = loop;
            return this;
        }

        public Builder setNeedFrontCover(boolean need) {
            // Takes effect only together with setFrontCoverData whose cover has a view.
            mNeedFrontCover = need;
            return this;
        }

        public Builder setNeedBackCover(boolean need) {
            mNeedBackCover = need;
            return this;
        }

        public Builder setNeedAD(boolean need) {
            mNeedAD = need;
            return this;
        }

        public Builder setNeedCloseUT(boolean need) {
            mNeedCloseUT = need;
            return this;
        }

        public Builder setShowInteractive(boolean show) {
            mShowInteractive = show;
            return this;
        }

        public Builder setShowGoodsList(boolean show) {
            mShowGoodsList = show;
            return this;
        }

        public Builder setGoodsListFullScreenShown(boolean shown) {
            mGoodsListFullScreenShown = shown;
            return this;
        }

        public Builder setLikeBtnShown(boolean shown) {
            mLikeBtnShown = shown;
            return this;
        }

        public Builder setLikeBtnFullScreenShown(boolean shown) {
            mLikeBtnFullScreenShown = shown;
            return this;
        }

        public Builder setReportShown(boolean shown) {
            mReportShown = shown;
            return this;
        }

        public Builder setReportFullScreenShown(boolean shown) {
            mReportFullScreenShown = shown;
            return this;
        }

        public Builder setDanmaOpened(boolean opened) {
            mDanmaOpened = opened;
            return this;
        }

        public Builder setDanmaFullScreenOpened(boolean opened) {
            mDanmaFullScreenOpened = opened;
            return this;
        }

        public Builder hiddenGestureView(boolean hidden) {
            mHidden[0] = hidden;
            return this;
        }

        public Builder hiddenLoading(boolean hidden) {
            mHidden[1] = hidden;
            return this;
        }

        public Builder hiddenMiniProgressBar(boolean hidden) {
            mHidden[2] = hidden;
            return this;
        }

        public Builder hiddenNetworkErrorView(boolean hidden) {
            mHidden[3] = hidden;
            return this;
        }

        public Builder hiddenPlayErrorView(boolean hidden) {
            mHidden[4] = hidden;
            return this;
        }

        public Builder hiddenPlayingIcon(boolean hidden) {
            mHidden[5] = hidden;
            return this;
        }

        public Builder hiddenThumbnailPlayBtn(boolean hidden) {
            mHidden[6] = hidden;
            return this;
        }

        public Builder hiddenToastView(boolean hidden) {
            mHidden[7] = hidden;
            return this;
        }

        public DWInstance create() {
            // Each call makes a new player that holds this same Builder, so setter writes through
            // one player are seen by the others.
            return new DWInstance(this);
        }
    }
}
