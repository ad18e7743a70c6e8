/*
 * Hosts a VideoViewFrame as the native view of a Weex short-video component and forwards playback,
 * lifecycle and listener calls to it. Loop, toast, autoplay, content mode, controls and UT params
 * are cached in fields, applied in init() and pushed again by each setter, so they take effect
 * whether set before or after init(). Touches go through a GestureDetector: a confirmed single tap
 * toggles the progress bar, and a double tap adds a like animation at the finger and posts a like
 * event. Between resume() and pause() the view observes TBLiveEventCenter, where events rebind new
 * video data, continue playback or turn a barrage request into a barrage event. init() must run
 * first: most calls do nothing while the frame is null, which is the case before init() and after
 * destory().
 */
package com.taobao.android.interactive.wxplatform.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.model.TaowaData;
import com.taobao.android.interactive.shortvideo.ui.AppreciateView;
import com.taobao.android.interactive.shortvideo.ui.IHookVideoViewListener;
import com.taobao.android.interactive.shortvideo.ui.VideoViewFrame;
import com.taobao.android.interactive.shortvideo.weex.IctWXDispatcher;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.utils.DWViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 小视频的主控的VideoView
 */
public class WXShortVideoView extends FrameLayout implements IEventObserver, IHookVideoViewListener {
    private static final String TAG = "WXShortVideoView";

    /**
     * Null before init() and after destory(); every method that uses it checks for null first.
     */
    private VideoViewFrame mVideoFrame;
    private ShortVideoDetailInfo mDetailInfo;
    private Context mContext;

    private TaowaData mTaowaData;

    private ShortVideoActivityInfo mActivityInfo;

    private GestureDetector gestureDetector;

    private FrameLayout mLottieContainer;
    private IctWXDispatcher mWXDispatcher;

    private final String WX_TYPE_SELECTOR = "taowa";

    /**
     * These cached settings are read in init() when the frame is built and updated by the setters
     * further down.
     */
    private boolean mToastHidden;
    private Map<String,Object> mUTParamMap;
    private boolean mIsLoop = true;     //是否重复播放
    private String mContentMode;        //视频填充模式
    private boolean mAutoPlay = true ;      //是否自动播放
    private boolean mControl = false;     //是否显示播放控制按钮



    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning false here would leave the touch listener reporting the down event as
         * unconsumed. The view would then get no further events of that gesture, and taps and
         * double taps would never be detected.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // 必须返回true
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // No container exists before init(), so the double tap is left unconsumed.
            if(mLottieContainer == null){
                return false;
            }
            float x = e.getX();
            float y = e.getY();
            Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");

            // The heart animation is a 150 dp square.
            int size = DensityUtil.dip2px(mContext, 150);

            int width = size;
            int height = size;

            final AppreciateView mView = new AppreciateView(mContext,width,height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);

            // Offsets the top-left corner 90 dp up and left of the tap. For example, at density 3
            // a tap at (500, 800) gives a 450 px square with margins 230 and 530. Near the
            // top-left edge the margins go negative.
            int L = (int)x - DWViewUtil.dip2px(mContext, 90);
            int T = (int)y - DWViewUtil.dip2px(mContext, 90);
            int R = 0;
            int B = 0;
            layoutParams.setMargins(L, T, R, B);
            mLottieContainer.addView(mView.getView(),layoutParams );
            // The like event is posted before the animation starts.
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.likevideo");
            mView.playAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector confirms a single tap only after the double-tap timeout, so a double
            // tap does not also toggle the progress bar.
            notifyOnClickEvent();
            return super.onSingleTapConfirmed(e);
        }

    }

    public WXShortVideoView(Context context) {
        this(context, null);
    }

    public WXShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gestureDetector = new GestureDetector(mContext, new GestureListener());
        // The touch listener returns the detector's answer; because onDown returns true, every
        // gesture that starts on this view is consumed here.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The context must be an Activity, or this cast throws during construction.
        mWXDispatcher = new IctWXDispatcher((Activity) mContext);
    }



    /**
     * 操控视频播放
     */
    public void notifyScreenChanged(int type) {
        if (mVideoFrame != null) {
            mVideoFrame.onScreenChanged(type);
        }
    }

    /**
     * The info is kept even before init(); the frame only gets it if it exists. The barrage
     * handler and track() also read this field.
     */
    public void bindData(ShortVideoDetailInfo info) {
        mDetailInfo = info;
        if (mVideoFrame != null) {
            mVideoFrame.onBindData(info);
        }
    }

    /**
     * Inflates the fullscreen layout into this view and builds the frame with the cached settings.
     * The dispatcher and these settings are set before onCreateView inflates the player stub.
     */
    public void init(ShortVideoActivityInfo activityInfo) {
        mActivityInfo = activityInfo;
        LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_view_layout, this, true);
        mLottieContainer = (FrameLayout) findViewById(R.id.lottie_container);
        mVideoFrame = new VideoViewFrame(mContext,null);
        mVideoFrame.setShowDanmu(false);
        mVideoFrame.setWXCmpOutputFlag(true); //重要
        mVideoFrame.showOrHideRightNumber(false);
        mVideoFrame.setLoop(mIsLoop);
        mVideoFrame.setToastHidden(mToastHidden);
        mVideoFrame.setAutoPlay(mAutoPlay);
        mVideoFrame.setContentMode(mContentMode);
        mVideoFrame.showOrHideControls(mControl);
        // The UT params are applied here if set before init(). setUTParamMap() forwards them
        // later.
        if(mUTParamMap != null){
            mVideoFrame.setUTParamMap(mUTParamMap);
        }
        mVideoFrame.setIctWXDispatcher(mWXDispatcher);
        mVideoFrame.onCreateView((ViewStub) this.findViewById(R.id.player_stub));
        mVideoFrame.needCoverImageOrNot(false);
        mVideoFrame.setActivityInfo(mActivityInfo);
        mVideoFrame.setHookVideoViewListener(this);
    }

    private void openVideo(VideoChild data) {
        // The shrink event is posted before the open event, which carries the chosen child as its
        // payload.
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.shrink.goods.list.frame");
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.openNewVideo",data);

    }


    /**
     * This view observes the event center only while resumed; pause() unregisters it, so events
     * sent while paused are not handled here.
     */
    public void resume() {
        if (mVideoFrame != null) {
            mVideoFrame.onResume();
        }
        TBLiveEventCenter.getInstance().registerObserver(this.mContext, this);
    }

    public void play() {
        if (mVideoFrame != null) {
            mVideoFrame.playVideo();
        }
    }

    public void pause() {
        if (mVideoFrame != null) {
            mVideoFrame.onPause();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this.mContext, this);
    }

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

    public void destory() {
        if (mVideoFrame != null) {
            mVideoFrame.onDestroy();
        }
        // Clearing the reference turns every later delegating call into a no-op.
        mVideoFrame = null;
    }

    /**
     * Does nothing until data is bound. In WX mode the trackInfo extra comes from the detail info,
     * otherwise from the activity's TPP parameters; without activity info no extra is added.
     */
    public void track() {
        if (mDetailInfo != null) {
            ArrayList<String> extraStr = new ArrayList<>();
            if (mActivityInfo != null) {
                if (mActivityInfo.mWXMode ) {
                    extraStr.add("trackInfo=" + mDetailInfo.trackInfo);
                } else {
                    extraStr.add("trackInfo=" + mActivityInfo.mTppParameters);
                }
            }
            TrackUtils.trackBtnWithExtras("cut", extraStr, mDetailInfo, mActivityInfo);

        }
    }

    @Override
    public String[] observeEvents() {
        if (mActivityInfo.mPlayTypeValid) {
            return new String[]{"com.taobao.android.interactive.shortvideo.refreshOpenNewVideo",
                    "com.taobao.android.interactive.shortvideo.playvideocontinuously",
                    "com.taobao.android.interactive.shortvideo.showBarrageFrameChild"};
        } else {
            return new String[]{"com.taobao.android.interactive.shortvideo.showBarrageFrameChild"};
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        if("com.taobao.android.interactive.shortvideo.refreshOpenNewVideo".equals(event)){
            // Rebinds the new detail info, resumes with a transition photo, then resets the frame
            // for the new video, in that order.
            if (mVideoFrame != null && object != null && object instanceof ShortVideoDetailInfo) {
                bindData((ShortVideoDetailInfo) object);
                mVideoFrame.resumeWithTransitionPhoto();
                initForOpenNewVideo();
            }
        } else if("com.taobao.android.interactive.shortvideo.playvideocontinuously".equals(event)){

            if(mVideoFrame != null){
                mVideoFrame.playContinuously();
            }

        }else if("com.taobao.android.interactive.shortvideo.showBarrageFrameChild".equals(event)){
            if(mVideoFrame == null){
                return;
            }
            // Builds a barrage request at the current playback position for the bound video's
            // barrage id, so bindData must have run. A Boolean true payload gives type "2"; false,
            // null or any other payload gives "1".
            CaseSendDanmaku.RequestValue requestValue = new CaseSendDanmaku.RequestValue();
            requestValue.targetId = mDetailInfo.barrageId;
            requestValue.vtime = mVideoFrame.getCurrentPosition();
            if (object != null && object instanceof Boolean){
                boolean isTop = (boolean) object;
                if(isTop){
                    requestValue.type = "2";
                }else{
                    requestValue.type = "1";
                }
            }else{
                requestValue.type = "1";
            }
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.showBarrageFrame", requestValue);
        }
    }

    /**
     * Serializable payload of the open-video event; index is -1 until set.
     */
    public static class VideoChild implements Serializable {
        public String userId;
        public String mediaId;
        public String title;
        public int index = -1;
        public int level;
    }

    public static class VideoNodeInTreeInfo implements Serializable {
        public ArrayList<VideoChild> dataList;
    }

    /**
     * A hook from the frame is handled like a confirmed single tap.
     */
    @Override
    public void onHook() {
        notifyOnClickEvent();
    }

    private void notifyOnClickEvent(){
        if(mVideoFrame != null){
            mVideoFrame.changeProgressBarStatus();
        }
    }

    public void hideRotationScreenImg(){
        if(mVideoFrame != null){
            mVideoFrame.hideRotationScreenImg();
        }
    }

    public void initForOpenNewVideo(){
        if(mVideoFrame != null){
            mVideoFrame.initForOpenNewVideo();
        }
    }
    public void setMuted(boolean muted){
        if(mVideoFrame != null){
            mVideoFrame.setMute(muted);
        }
    }
    /**
     * Returns 0 when there is no frame.
     */
    public long getDuration() {
        if(mVideoFrame != null){
            return mVideoFrame.getDuration();
        }
        return 0;
    }
    public void seekTo(int time){
        if(mVideoFrame != null){
            mVideoFrame.seekTo(time);
        }
    }

    /**
     * Each setter stores the value first, so a value set before init() is applied there, and it is
     * forwarded at once when the frame exists.
     */
    public void showOrHideControls(boolean show){
        mControl = show;
        if(mVideoFrame != null){
             mVideoFrame.showOrHideControls(mControl);
        }
    }
    public void setAutoPlay(boolean autoPlay){
        mAutoPlay = autoPlay;
        if(mVideoFrame != null){
            mVideoFrame.setAutoPlay(mAutoPlay);
        }
    }
    public void setContentMode(String contentMode){
        mContentMode = contentMode;
        if(mVideoFrame != null){
            mVideoFrame.setContentMode(mContentMode);
        }
    }

    public void setUTParamMap(Map<String, Object> paramMap){
        mUTParamMap = paramMap;
        if(mVideoFrame != null){
            mVideoFrame.setUTParamMap(mUTParamMap);
        }
    }

    public void setLoop(boolean isLoop){
        mIsLoop = isLoop;
        if(mVideoFrame != null){
            mVideoFrame.setLoop(mIsLoop);
        }
    }

    public void setToastHidden(boolean hidden){
        mToastHidden = hidden;
        if(mVideoFrame != null){
            mVideoFrame.setToastHidden(mToastHidden);
        }
    }
    /**
     * Listeners are not cached: a registration made before init() or after destory() is dropped,
     * so register only after init().
     */
    public void registerVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        if(mVideoFrame != null){
            mVideoFrame.registerVideoLifecycleListener(listener);
        }
    }
    public void registerLoopCompleteListener(IDWVideoLoopCompleteListener listener){
        if(mVideoFrame != null){
            mVideoFrame.registerListener(listener);
        }
    }
    public void unregisterLoopCompleteListener(IDWVideoLoopCompleteListener listener){
        if(mVideoFrame != null){
            mVideoFrame.unregisterListener(listener);
        }
    }
    public void registerMutedChangeListener(IDWMutedChangeListener listener){
        if(mVideoFrame != null){
            mVideoFrame.registerMutedChangeListener(listener);
        }
    }

}
