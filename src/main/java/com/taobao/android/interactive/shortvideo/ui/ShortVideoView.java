/*
 * A full-screen short-video screen that stacks a player frame and an overlay of interactive
 * components, and wires them together through callbacks and an app-wide event bus. The view must
 * be built with an Activity context, and init must run before the delegating methods do anything,
 * since both frames are created there. The callback object handed to the player frame routes
 * player events back into the overlay, such as share requests, choosing the next branch video,
 * parsed interactive data and play/pause requests. resume subscribes the view to the event center
 * and pause unsubscribes it. Double taps play a like animation and single taps toggle the progress
 * bar.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.model.ShareData;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.model.TaowaData;
import com.taobao.android.interactive.shortvideo.weex.IctWXDispatcher;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IctTmpCallback;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the event-bus observer, the hooked-click listener for the player frame and the
 * progress-bar listener, so both frames and the event center call back into this one object.
 */
public class ShortVideoView extends FrameLayout implements IEventObserver, IHookVideoViewListener, ProgressBarFrame.IProgressBarStatusListener {
    private static final String TAG = "ShortVideoView";
    private final String WX_TYPE_SELECTOR = "taowa";
    /**
     * Cast to Activity in the constructor, so building this view from a non-Activity context
     * throws ClassCastException.
     */
    private Context mContext;
    private VideoViewFrame mVideoFrame;
    private ComponentContainerFrame mComponentContainerFrame;
    /**
     * Looked up in init; until then a double tap is ignored and returns false.
     */
    private FrameLayout mLottieContainer;
    /**
     * Last info passed to bindData, read by tracking, getBizData and the barrage request; it is
     * null until bindData runs.
     */
    private ShortVideoDetailInfo mDetailInfo;
    /**
     * Set only in init; observeEvents and the callback's openVideo and onCreateInteractiveObject
     * read it without a null check, so init has to come before resume or any player callback.
     */
    private ShortVideoActivityInfo mActivityInfo;
    private TaowaData mTaowaData;
    /**
     * A single dispatcher instance shared by the player frame and the overlay.
     */
    private IctWXDispatcher mWXDispatcher;
    private GestureDetector gestureDetector;

    /**
     * Target type for the JSON carried by a "taowa" interactive object; its list holds the branch
     * videos a viewer can pick.
     */
    public static class VideoNodeInTreeInfo implements Serializable {
        public ArrayList<VideoChild> dataList;
    }

    public static class VideoChild implements Serializable {
        public String mediaId;
        public String title;
        public int level;
        public String userId;
        /**
         * Stays -1 until onCreateInteractiveObject overwrites it with the child's position in
         * dataList.
         */
        public int index = -1;
    }

    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gestureDetector = new GestureDetector(mContext, new GestureListener());
        // Every touch goes to the gesture detector, and its return value decides whether the touch
        // is consumed.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mWXDispatcher = new IctWXDispatcher((Activity) mContext);
    }

    public void notifyScreenChanged(int screenMode) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onScreenChanged(screenMode);
        }
        if (mVideoFrame != null) {
            mVideoFrame.onScreenChanged(screenMode);
        }
    }

    /**
     * The info is stored even before init, but the frames are only told about it if they already
     * exist, so binding before init reaches neither frame.
     */
    public void bindData(ShortVideoDetailInfo info) {
        mDetailInfo = info;
        if (mVideoFrame != null) {
            mVideoFrame.onBindData(info);
        }
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onBindData(info);
        }
    }

    public void createPicMode() {
        if (mVideoFrame != null) {
            mVideoFrame.createPicMode();
        }
    }

    /**
     * Inflation must come before the findViewById calls, and each frame inflates its own ViewStub
     * from that layout.
     */
    public void init(ShortVideoActivityInfo activityInfo) {
        mActivityInfo = activityInfo;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.ict_fullscreen_view_layout, this, true);
        mLottieContainer = findViewById(R.id.lottie_container);

        // The player frame gets mIctTmpCallback here, which is the only path by which player
        // events reach the callback methods below.
        mVideoFrame = new VideoViewFrame(mContext, mIctTmpCallback);
        mVideoFrame.setIctWXDispatcher(mWXDispatcher);
        mVideoFrame.onCreateView((ViewStub) findViewById(R.id.player_stub));
        mVideoFrame.needCoverImageOrNot(false);
        mVideoFrame.setActivityInfo(activityInfo);
        mVideoFrame.setHookVideoViewListener(this);
        mVideoFrame.registerProgressBarStatusListener(this);


        mComponentContainerFrame = new ComponentContainerFrame(mContext);
        mComponentContainerFrame.setIctWXDispatcher(mWXDispatcher);
        mComponentContainerFrame.onCreateView((ViewStub) findViewById(R.id.fullscreen_container_stub));
        mComponentContainerFrame.setActivityInfo(activityInfo);
        // The overlay starts hidden and is shown later through showAllInteractiveCmp or
        // showOrHideContainerFrame.
        mComponentContainerFrame.hide();
    }

    /**
     * Posts the shrink event for the goods list before the open-new-video event that carries the
     * chosen child; the same screen is later refreshed by the refreshOpenNewVideo event handled in
     * onEvent.
     */
    private void openVideo(VideoChild child) {
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.shrink.goods.list.frame");
        TBLiveEventCenter.getInstance().postEvent(mContext,
                "com.taobao.android.interactive.shortvideo.openNewVideo", child);

    }

    public void showOrHideRightView(boolean isShow) {
        if (mComponentContainerFrame != null) {
            if (isShow) mComponentContainerFrame.showRightView();
            else mComponentContainerFrame.hideRightView();
        }
    }

    public void showOrHideBottomView(boolean isShow) {
        if (mComponentContainerFrame != null) {
            if (isShow) mComponentContainerFrame.showBottomView();
            else mComponentContainerFrame.hideBottomView();
        }
    }

    public void showOrHideTopMoreBtn(boolean isShow) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.showOrHideTopMoreBtn(isShow);
        }
    }

    public void showOrHideTopDanmakuBtn(boolean isShow) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.showOrHideTopDanmakuBtn(isShow);
        }
    }

    public void showOrHideTopShareBtn(boolean isShow) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.showOrHideTopShareBtn(isShow);
        }
    }

    public void showOrHideAutoScroll(boolean isShow) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.showOrHideAutoScroll(isShow);
        }
    }

    /**
     * Which events the view receives is decided by observeEvents, which reads
     * mActivityInfo.mPlayTypeValid when this registration runs.
     */
    public void resume(boolean showLoading) {
        if (mVideoFrame != null) {
            mVideoFrame.resumeVideo(showLoading);
        }
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onResume();
        }
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }

    public void play() {
        if (mVideoFrame != null) {
            mVideoFrame.playVideo();
        }
    }

    public void recycle() {
        if (mVideoFrame != null) {
            mVideoFrame.recycle();
        }

    }

    /**
     * Unregisters from the event center; pauseNotDestroy and destory do not, so only this method
     * stops event delivery.
     */
    public void pause() {
        if (mVideoFrame != null) {
            mVideoFrame.onPause();
        }
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onPause();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    /**
     * Unlike pause, only the player is paused: the overlay keeps running and the event
     * subscription stays.
     */
    public void pauseNotDestroy() {
        if (mVideoFrame != null) {
            mVideoFrame.pauseNotDestroy();
        }
    }

    public void playContinuously() {
        if (mVideoFrame != null) {
            mVideoFrame.playContinuously();
        }
    }

    /**
     * Clears both frames and the callback, so every null-guarded method afterwards does nothing.
     */
    public void destory() {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onDestroy();
        }
        mComponentContainerFrame = null;
        if (mVideoFrame != null) {
            mVideoFrame.onDestroy();
        }
        mIctTmpCallback = null;
        mVideoFrame = null;
    }

    /**
     * Sends the "cut" click only when detail info is bound. The trackInfo value comes from the
     * detail info in WX mode and from the TPP parameters otherwise; for example, mWXMode true with
     * trackInfo "abc" sends "trackInfo=abc". With no activity info the argument list stays empty.
     */
    public void track() {
        if (mDetailInfo != null) {
            ArrayList<String> sargs = new ArrayList<>();
            if (mActivityInfo != null) {
                if (mActivityInfo.mWXMode) {
                    sargs.add("trackInfo=" + mDetailInfo.trackInfo);
                } else {
                    sargs.add("trackInfo=" + mActivityInfo.mTppParameters);
                }
            }
            TrackUtils.trackBtnWithExtras("cut", sargs, mDetailInfo, mActivityInfo);
        }
    }

    /**
     * A click caught by the hooked video view is handled the same way as a confirmed single tap.
     */
    @Override
    public void onHook() {
        notifyOnClickEvent();
    }

    /**
     * 响应一次点击事件
     */
    private void notifyOnClickEvent() {
        if (mVideoFrame != null) {
            // Toggling the bar makes the frame report the new status back through
            // progressBarStatusChanged, because this view registered as its listener in init.
            mVideoFrame.changeProgressBarStatus();
        }

    }

    /**
     * Only forwards the new status to the overlay so it can adjust its own components.
     */
    @Override
    public void progressBarStatusChanged(ProgressBarFrame.Status status) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.onProgressBarStatusChanged(status);
        }
    }

    /**
     * Not final: destory sets it to null.
     */
    private IctTmpCallback mIctTmpCallback = new IctTmpCallback() {
        @Override
        public void share(int level, int index, int mediaType) {
            callShareBtn(mediaType);
        }

        @Override
        public void openBackCover(int level) {
        }

        // The barrage flag is set locally and also broadcast so other observers follow. Whatever
        // the flag, the top danmaku and share buttons are hidden and the more button is shown. The
        // overlay then shows everything or keeps only the share button, and video clicks and the
        // treasure box follow the flag.
        @Override
        public void showAllInteractiveCmp(boolean isShowAll) {
            if (isShowAll) {
                ShortVideoUtils.enableBarrage(true);
                TBLiveEventCenter.getInstance().postEvent(mContext,
                        "com.taobao.android.interactive.shortvideo.enableBarrage", true);
            } else {
                ShortVideoUtils.enableBarrage(false);
                TBLiveEventCenter.getInstance().postEvent(mContext,
                        "com.taobao.android.interactive.shortvideo.enableBarrage", false);

            }
            if (mComponentContainerFrame != null) {
                mComponentContainerFrame.showOrHideItemBox(isShowAll);
            }
            showOrHideTopDanmakuBtn(false);
            showOrHideTopShareBtn(false);
            showOrHideContainerFrame(isShowAll);
            showOrHideTopMoreBtn(true);
            if (mVideoFrame != null) {
                mVideoFrame.setVideoClickable(isShowAll);
                mVideoFrame.showOrHideTreasureBox(isShowAll);
            }
        }

        @Override
        public void setVideoClickable(boolean clickable) {
            if (mVideoFrame != null) {
                mVideoFrame.setVideoClickable(clickable);
            }
        }

        // Level 0 with index 0 means watch again: the root video reopens only when the play type
        // is valid and the root child has a media id. In every other case the index picks from
        // dataList; for example index 3 in a list of 3 finds no child, so nothing is tracked or
        // opened.
        @Override
        public void openVideo(int level, int index) {
            if (level == 0 && index == 0) {//继续看一次
                if (mActivityInfo.mPlayTypeValid && mActivityInfo.mRootVideoChild != null && !TextUtils.isEmpty(mActivityInfo.mRootVideoChild.mediaId)) {
                    ShortVideoView.this.openVideo(mActivityInfo.mRootVideoChild);
                    TrackUtils.trackBtnWithExtras("again", null, mDetailInfo, mActivityInfo);
                    if (mVideoFrame != null) {
                        mVideoFrame.setVideoClickable(true);
                    }
                    return;
                }
            }
            if (mActivityInfo.mVideoNodeInTreeInfo != null && mActivityInfo.mVideoNodeInTreeInfo.dataList != null && mActivityInfo.mVideoNodeInTreeInfo.dataList.size() != 0) {
                VideoChild child = null;
                if (index >= 0 && index < mActivityInfo.mVideoNodeInTreeInfo.dataList.size()) {
                    child = mActivityInfo.mVideoNodeInTreeInfo.dataList.get(index);
                }
                if (child != null) {
                    ArrayList<String> sargs = new ArrayList<>(8);
                    sargs.add("level=" + level);
                    sargs.add("index=" + index);
                    TrackUtils.trackBtnWithExtras("Gamechoice", sargs, mDetailInfo, mActivityInfo);
                    ShortVideoView.this.openVideo(child);
                }

            }
        }

        // Only objects whose source is "taowa" are handled. Each parsed child gets its list
        // position as index, so three children get 0, 1 and 2. A non-empty list turns off the WX
        // back cover and an empty or missing list turns it on.
        @Override
        public void onCreateInteractiveObject(DWInteractiveObject interactiveObject, DWVideoScreenType currentScreenMode) {
            if (interactiveObject == null || currentScreenMode == null) {
                return;
            }
            if (!"taowa".equals(interactiveObject.mSource)) {
                return;
            }
            String jsonString = interactiveObject.getJsData();
            try {
                mActivityInfo.mVideoNodeInTreeInfo = JSON.parseObject(jsonString, VideoNodeInTreeInfo.class);
                for (int i = 0; mActivityInfo.mVideoNodeInTreeInfo.dataList != null && i < mActivityInfo.mVideoNodeInTreeInfo.dataList.size(); i++) {
                    mActivityInfo.mVideoNodeInTreeInfo.dataList.get(i).index = i;
                }
                if (mActivityInfo.mVideoNodeInTreeInfo.dataList != null && mActivityInfo.mVideoNodeInTreeInfo.dataList.size() > 0) {
                    if (mVideoFrame != null) {
                        mVideoFrame.setShowWXBackCoverOrNot(false);
                    }
                } else {
                    if (mVideoFrame != null) {
                        mVideoFrame.setShowWXBackCoverOrNot(true);
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
            }

        }

        @Override
        public void addFollow(String source, String userId) {
            if (mComponentContainerFrame != null) {
                mComponentContainerFrame.addFollow(source, userId);
            }
        }

        // Both values are parsed before either is used, so a failure in the taowa JSON also skips
        // storing the share data. The transition URL is loaded only when taowa data parsed to a
        // non-null object, but the share data is stored even when it is null.
        @Override
        public void onQueryInteractiveSucceed(Map<String, String> map) {
            try {
                String shareData = map.get("shareData");
                String taowaData = map.get("taowaData");
                mTaowaData = JSON.parseObject(taowaData, TaowaData.class);
                ShareData shareData1 = JSON.parseObject(shareData, ShareData.class);
                if (mVideoFrame != null && mTaowaData != null) {
                    mVideoFrame.setTransitionUrlAndLoad(mTaowaData.transitionUrl);
                }
                if (mActivityInfo != null) {
                    mActivityInfo.mShareData = shareData1;
                }
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
            }
        }

        // Player-driven play and pause map to the continuous and non-destroying variants, so the
        // player frame is kept rather than recreated.
        @Override
        public void playVideo() {
            playContinuously();
        }

        @Override
        public void pauseVideo() {
            pauseNotDestroy();
        }

        // Returns an empty string instead of null when no init data is bound.
        @Override
        public String getBizData() {
            if (mDetailInfo != null && !TextUtils.isEmpty(mDetailInfo.initData)) {
                return mDetailInfo.initData;
            }
            return "";
        }

    };

    /**
     * The refresh case rebinds the new detail info, shows all interactive components, resumes with
     * the transition photo and then resets the player for a new video. Binding runs first so the
     * later steps see the new info.
     */
    @Override
    public void onEvent(String event, Object param) {
        if ("com.taobao.android.interactive.shortvideo.refreshOpenNewVideo".equals(event)) {
            if (param != null && param instanceof ShortVideoDetailInfo) {
                bindData((ShortVideoDetailInfo) param);
                mIctTmpCallback.showAllInteractiveCmp(true);
                mVideoFrame.resumeWithTransitionPhoto();
                initForOpenNewVideo();
            }
        } else if ("com.taobao.android.interactive.shortvideo.playvideocontinuously".equals(event)) {
            if (mVideoFrame != null) {
                mVideoFrame.playContinuously();
            }
        } else if ("com.taobao.android.interactive.shortvideo.showBarrageFrameChild".equals(event)) {
            // The request is built only while the player frame exists, because the barrage time is
            // its current playback position.
            if (mVideoFrame == null) return;
            CaseSendDanmaku.RequestValue requestValue = new CaseSendDanmaku.RequestValue();
            requestValue.targetId = mDetailInfo.barrageId;
            requestValue.vtime = mVideoFrame.getCurrentPosition();
            // A Boolean true parameter selects type "2"; anything else, including null, selects
            // type "1".
            if (param != null && param instanceof Boolean && (Boolean) param) {
                requestValue.type = "2";
            } else {
                requestValue.type = "1";
            }
            TBLiveEventCenter.getInstance().postEvent(mContext,
                    "com.taobao.android.interactive.shortvideo.showBarrageFrame", requestValue);
        }
    }

    /**
     * With a valid play type the view follows new-video refreshes, continuous play and barrage
     * requests; otherwise it only handles barrage requests.
     */
    @Override
    public String[] observeEvents() {
        if (mActivityInfo.mPlayTypeValid) {
            return new String[]{"com.taobao.android.interactive.shortvideo.refreshOpenNewVideo",
                    "com.taobao.android.interactive.shortvideo.playvideocontinuously",
                    "com.taobao.android.interactive.shortvideo.showBarrageFrameChild"};
        }
        return new String[]{"com.taobao.android.interactive.shortvideo.showBarrageFrameChild"};
    }


    /**
     * Rotation events are received but deliberately ignored.
     */
    @Override
    public void onRotate(Map<String, Object> map) {

    }

    public void registerVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        if (mVideoFrame != null) {
            mVideoFrame.registerVideoLifecycleListener(listener);
        }
    }

    public void unRegisterVideoLifecycleListener(){
        if (mVideoFrame != null) {
            mVideoFrame.unRegisterVideoLifecycleListener();
        }
    }

    public void registerListener(@NonNull IDWVideoLoopCompleteListener iDWVideoLoopCompleteListener){
        if (mVideoFrame != null) {
            mVideoFrame.registerListener(iDWVideoLoopCompleteListener);
        }
    }

    public void unregisterListener(@NonNull IDWVideoLoopCompleteListener iDWVideoLoopCompleteListener){
        if (mVideoFrame != null) {
            mVideoFrame.unregisterListener(iDWVideoLoopCompleteListener);
        }
    }

    /**
     * Before init or after destory this reports false for full screen; isMute below reports true
     * in that case.
     */
    public boolean isFullScreen(){
        boolean isFullScreen = false;
        if (mVideoFrame != null) {
            isFullScreen = mVideoFrame.isFullScreen();
        }
        return isFullScreen;
    }

    public boolean isMute(){
        boolean isMute = true;
        if (mVideoFrame != null) {
            isMute = mVideoFrame.isMute();
        }
        return isMute;
    }

    public void setMute(boolean isMute){
        if (mVideoFrame != null) {
            mVideoFrame.setMute(isMute);
        }
    }

    /**
     * Both time getters return 0 when there is no player frame.
     */
    public long getTrackTime(){
        long duration = 0;
        if (mVideoFrame != null) {
            duration = mVideoFrame.getTrackTime();
        }
        return duration;
    }

    public long getVideoTime(){
        long duration = 0;
        if (mVideoFrame != null) {
            duration = mVideoFrame.getVideoTime();
        }
        return duration;
    }


    /**
     * Like and follow state come from the overlay and default to false when it is absent.
     */
    public boolean isOpLike(){
        boolean isPraise = false;
        if (mComponentContainerFrame != null) {
            isPraise = mComponentContainerFrame.isOpLike();
        }
        return isPraise;
    }

    public boolean isOpFollow(){
        boolean isFollowed = false;
        if (mComponentContainerFrame != null) {
            isFollowed = mComponentContainerFrame.isOpFollow();
        }
        return isFollowed;
    }
    public void callReportBtn() {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.callReportBtn();
        }
    }

    public void callDanmakuBtn() {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.callDanmakuBtn();
        }
    }

    public void callShareBtn() {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.callShareBtn();
        }
    }

    public void callShareBtn(int type) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.callShareBtn(type);
        }
    }

    public void callEnableAutoScroll(boolean enableAutoScroll) {
        if (mComponentContainerFrame != null) {
            mComponentContainerFrame.callEnableAutoScroll(enableAutoScroll);
        }
    }

    public void hideRotationScreenImg(){
        if (mVideoFrame != null) {
            mVideoFrame.hideRotationScreenImg();
        }
    }

    public void initForOpenNewVideo(){
        if (mVideoFrame != null) {
            mVideoFrame.initForOpenNewVideo();
        }
    }

    public void getDuration(){
        if (mVideoFrame != null) {
            mVideoFrame.getDuration();
        }
    }

    /**
     * Hiding does not remove the overlay completely: it keeps the share button visible.
     */
    public void showOrHideContainerFrame(boolean isShow){
        if (isShow) {
            if (mComponentContainerFrame != null) {
                mComponentContainerFrame.showAll();
            }
        } else {
            if (mComponentContainerFrame != null) {
                mComponentContainerFrame.hideButShowShare();
            }
        }
    }


    /**
     * Wired to the view's touch listener; it tells double taps and confirmed single taps apart.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mLottieContainer == null) {
                return false;
            }
            float x = e.getX();
            float y = e.getY();
            Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");
            // The animation is a 150dp square whose top-left corner sits 90dp up and left of the
            // tap. For example, at density 2 a tap at (500, 800) gives a 300px square with margins
            // 320 and 620.
            int dimen = DensityUtil.dip2px(mContext, 150f);
            AppreciateView appreciateView = new AppreciateView(mContext, dimen, dimen);
            FrameLayout.LayoutParams params = new LayoutParams(dimen, dimen);
            params.setMargins((int) x - DWViewUtil.dip2px(mContext, 90f), (int) y - DWViewUtil.dip2px(mContext, 90f), 0, 0);
            mLottieContainer.addView(appreciateView.getView(), params);
            // The like event is posted before the animation starts, so observers learn of the like
            // regardless of how the animation plays.
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.likevideo");
            appreciateView.playAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once the double-tap timeout has passed, so a double tap never also
            // toggles the progress bar.
            notifyOnClickEvent();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes the detector receive the rest of the gesture; otherwise
            // taps would never be recognized.
            return true;
        }
    }

}
