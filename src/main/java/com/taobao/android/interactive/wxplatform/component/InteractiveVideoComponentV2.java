/*
 * Embeds a short video player in a Weex list item and relays its state to JavaScript as events.
 * Weex attributes are copied into three model objects through string setters. After bindData has
 * found the enclosing list, an "appear" event plus a stopped scroll builds or reuses a
 * TBHighPerformanceDWInstance, attaches its view to the host FrameLayout and may auto-play it.
 * Player callbacks fire events carrying a copy of mEventParams and drive a thin progress bar and a
 * seek-bar overlay, which a main-thread Handler hides five seconds after the last interaction.
 * Activity callbacks pause and resume playback, and after navToUrl asks for it they hand the
 * player to a floating window.
 */
package com.taobao.android.interactive.wxplatform.component;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.floating.AppStateUtils;
import com.taobao.android.interactive.floating.FloatingVideoManager;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.ui.view.TickSeekBar;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive.wxplatform.model.WXInteractiveModel;
import com.taobao.android.interactive_common.CountTimeUtils;
import com.taobao.android.interactive_common.viewcontroller.CXViewController;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the player as its lifecycle, loop-completion and mute listener, and with the
 * Weex instance as a scroll listener.
 */
public class InteractiveVideoComponentV2 extends WXComponent<FrameLayout> implements IDWVideoLifecycleListener, IDWVideoLoopCompleteListener, IDWMutedChangeListener, OnWXScrollListener {

    /**
     * Delay in milliseconds between the last controller interaction and the automatic hide.
     */
    private static final int CONTROLLER_DISMISS_TIME = 5 * 1000;

    /**
     * The only message mHandler handles, so removeMessages with this value cancels any pending
     * hide.
     */
    private static final int HIDE_CONTROLLER_MSG = 0;

    private static final String TAG = "InteractiveVideoComponentV2";

    /**
     * Config group that initOrange reads the cover scale and dynamic-update switch from.
     */
    private static final String HIV_ANDROID_ORANGE_GROUP = "hiv_android";

    /**
     * Null until initPlayer builds or adopts it, and reset to null by disappear and destroy, which
     * is why each use checks it first.
     */
    private TBHighPerformanceDWInstance mDWInstance;
    private ImageView mImageView;
    private ImageButton mPlayPauseButton;
    private ProgressBar mProgressBar;
    private TickSeekBar mSeekBar;
    private View mSeekBarLayout;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;

    /**
     * Filled by the attribute setters; initPlayer, initUt and initPoster read these three objects
     * when building the player.
     */
    private WXInteractiveModel mInteractiveModel = new WXInteractiveModel();
    private ShortVideoActivityInfo mActivityInfo = new ShortVideoActivityInfo();
    private ShortVideoDetailInfo mDetailInfo = new ShortVideoDetailInfo();
    /**
     * Nearest WXListComponent ancestor, resolved once in bindData; appear and the scroll
     * registration depend on it.
     */
    private WXListComponent mWxListComponent;

    /**
     * Static, so one map is shared by all instances; initUt replaces it each time a player is
     * built.
     */
    public static HashMap<String, String> utParams;

    /**
     * Last poster URL applied, used to skip reloading an unchanged poster.
     */
    private String mPoster;

    /**
     * Computed by initVideoSize and passed to the builder and to setFrame.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Set when playback starts or the activity resumes; the render-start info code subtracts it to
     * get the first-frame time.
     */
    private long start = 0l;
    /**
     * Time of the last "timeupdate" event, used to throttle that event.
     */
    private long mTimeUpdateTime = 0l;
    /**
     * Set by pause and cleared by onVideoPlay; while true a stopped scroll does not auto-play.
     */
    private boolean mIsPause;
    /**
     * From the "index" attribute; only index 0 auto-plays and shows controllers directly on
     * appear, and only it fires "firstframerendered".
     */
    private int mIndex = 0;
    private int mListSize = 0;
    /**
     * True while the user drags the seek bar; it stops the auto-hide and stops progress updates
     * from moving the thumb.
     */
    private boolean mIsSeekBarStartTracking = false;

    /** 封面图Div */
    private int mImageDiv = 2;
    /** 是否支持动态更新 */
    private boolean mSupportDynamicUpdate = false;
    /** 是否已经渲染过首帧 */
    private boolean mIsFirstRenderCall = false;
    /** 是否曾经暂停过 */
    private boolean mIsEverPaused = false;
    /** 是否已经移除过监听*/
    private boolean mIsDestroyListener = false;
    /** 是否已經初始化过数据 */
    private boolean mIsBindData = false;
    /** 是否展示过controllers */
    private boolean mIsShowController = false;
    /** 是否是后台暂停的视频 */
    private boolean mIsPauseByBackground = false;
    /** 是否是后台恢复的 */
    private boolean mIsRestoreFromBackground = false;
    /** 是否需要显示悬浮窗 */
    private boolean mIsNeedFloatWindow = false;
    /** 是否是到其他页面暂停的 */
    private boolean mIsAutoPause = false;

    /**
     * The clone is a shallow HashMap copy, so keys added for one event do not leak into
     * mEventParams or into other events.
     */
    public class EventParams extends HashMap<String, Object> implements Cloneable {
        @Override
        public EventParams clone(){
            return  (EventParams)super.clone();
        }
    }

    /**
     * Base parameters, such as tokenId, that each fired event starts from.
     */
    private EventParams mEventParams = new EventParams();

    /**
     * Runs on the main looper, so hiding can touch views; a message arrives only after
     * willDismissControllers posted it with the five second delay.
     */
    private Handler mHandler = new Handler(getContext().getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // While dragging, the hide is skipped; onStopTrackingTouch schedules a new one.
            if (!mIsSeekBarStartTracking){
                hidePlayerControllers();
                //埋一个事件
                fireEvent("hidecontrols",cloneEventParams());
            }
        }
    };

    /**
     * Set and cleared by the appear and disappear events; scroll-stop handling, floating-window
     * logic and activity destroy all check it.
     */
    private boolean mIsAppear = false;
    private Context mContext = null;
    private FragmentActivity mActivity = null;
    /**
     * The same FrameLayout that initComponentHostView returns; render inserts the player view at
     * index 0 so controls added later stay on top.
     */
    private FrameLayout mComponentHostView = null;
    /**
     * Latest duration and position in milliseconds from onVideoProgressChanged.
     */
    private int mTotalTime;
    private int mCurrentPosition;

    /**
     * Each of the four constructors passes through to WXComponent and then applies the initial
     * attributes via initComponentData.
     */
    public InteractiveVideoComponentV2(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        initComponentData(basicComponentData);
    }

    public InteractiveVideoComponentV2(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        initComponentData(basicComponentData);
    }

    public InteractiveVideoComponentV2(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
        initComponentData(basicComponentData);
    }

    public InteractiveVideoComponentV2(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        initComponentData(basicComponentData);
    }

    private void initComponentData(BasicComponentData componentData){
        // Without component data, the fields keep their defaults until updateAttrs brings values.
        if (componentData == null){
            return;
        }

        refreshAttrs(componentData.getAttrs());
        Log.i(TAG,"initComponentData"+ mIndex);
    }

    @Override
    public void updateAttrs(Map<String, Object> attrs) {
        super.updateAttrs(attrs);

        // mSupportDynamicUpdate comes from the fullScreenDynamicUpdate config read in bindData, so
        // unless that switch is on, updates after creation reach only the superclass.
        if (!mSupportDynamicUpdate){
            return;
        }

        refreshAttrs(attrs);
    }

    private void refreshAttrs(Map<String, Object> attrs) {
        // Each setter returns early on an empty value, so missing keys keep earlier values.
        // setPoster runs before the size setters, so its image request uses the width and height
        // held before this call.
        setIndex((String) attrs.get("index"));
        setVideoSource((String) attrs.get("videoSource"));
        setSrc((String) attrs.get("src"));
        setVideoId((String) attrs.get("videoId"));
        setFrom((String) attrs.get("from"));
        setPoster((String) attrs.get("poster"));
        setLoop((String) attrs.get("loop"));
        setAutoPlay((String) attrs.get("autoplay"));
        setToastHidden((String) attrs.get("toastHidden"));
        setContentMode((String) attrs.get("contentMode"));
        setControls((String) attrs.get("controls"));
        setUtParams((String) attrs.get("utParams"));
        setTokenId((String) attrs.get("tokenId"));
        setVideoToken((String) attrs.get("videoToken"));
        setMuted((String) attrs.get("muted"));

        setVideoWidth((String) attrs.get("videoWidth"));
        setVideoHeight((String) attrs.get("videoHeight"));
    }

    /**
     * 初始化视频组件
     */
    private View initPlayer() {
        Log.i(TAG, "initPlayer");
        if (mDWInstance == null) {
            initUt();
            initVideoSize();

            // Adopts an instance prepared elsewhere and clears the static slot so no other
            // component can adopt the same one.
            if (CXViewController.sDWInstance != null) {
                CountTimeUtils.tag("dwinstance pre exist");
                mDWInstance = CXViewController.sDWInstance;
                CXViewController.sDWInstance = null;
            } else {
                CountTimeUtils.tag("dwinstance pre not exist");
            }

            if (mDWInstance == null) {
                // The builder takes the context cast to Activity, so this component must live in
                // an Activity context.
                TBHighPerformanceDWInstance.TBBuilder builder = new TBHighPerformanceDWInstance.TBBuilder((Activity) getContext());
                builder.setBackgroundVideo(true);
                if (mDetailInfo.videoId > 0){
                    builder.setVideoId(String.valueOf(mDetailInfo.videoId));
                }

                if (!TextUtils.isEmpty(mDetailInfo.mVideoToken)) {
                    builder.setVideoToken(mDetailInfo.mVideoToken);
                }


                // The "from" attribute serves as the biz code, the UT "page" and "type", and the
                // tracking source.
                builder.setBizCode(mActivityInfo.mSource);

                if (mActivityInfo.mPlayTypeValid) {
                    builder.setScene("taowa");
                }else {
                    builder.setScene("immersivevideo");
                }

                // Looping follows the "loop" attribute only when the play type is not valid; for
                // example, loop "true" with mPlayTypeValid false gives setVideoLoop(true), and any
                // valid play type gives false.
                if (mActivityInfo == null || !mActivityInfo.mPlayTypeValid){
                    if (mInteractiveModel.loop){
                        builder.setVideoLoop(true);
                    }else{
                        builder.setVideoLoop(false);
                    }
                }else{
                    builder.setVideoLoop(false);
                }

                builder.setContentId(mDetailInfo.contentId + "");

                if (!TextUtils.isEmpty(mDetailInfo.videoSource)) {
                    builder.setVideoSource(mDetailInfo.videoSource);
                }
                builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
                builder.setUTParams(utParams);
                builder.setMute(mInteractiveModel.muted);
                builder.setWidth(mVideoWidth);
                builder.setHeight(mVideoHeight);
                // Starts as a picture instance showing the poster view; play switches it to VIDEO.
                builder.setDWInstanceType(DWInstanceType.PIC);
                mDWInstance = builder.create();
                mDWInstance.setPicImageView(initPoster());
            } else {
                // An adopted instance was built elsewhere, so only this item's UT parameters are
                // merged into it.
                mDWInstance.addUtParams(utParams);
            }
        }

        // mDetailInfo is assigned at declaration, so the frame is reapplied on each call with the
        // size from initVideoSize.
        if (mDetailInfo != null) {
            mDWInstance.setFrame(mVideoWidth,mVideoHeight);
        }
        //监听视频生命周期
        mDWInstance.setVideoLifecycleListener(this);
        mDWInstance.setIDWMutedChangeListener(this);
        mDWInstance.setIVideoLoopCompleteListener(this);

        return mDWInstance.getView();
    }

    private void initVideoSize() {
        try {
            int screenWidth = WXViewUtils.getScreenWidth();
            int screenHeight = AndroidUtils.getScreenHeightWithLiuhai(getContext());

            Log.i(TAG,screenWidth +":" +screenHeight +"::"+mDetailInfo.width+":"+mDetailInfo.height);
            // An aspect ratio within 0.1 of 0.5625 fills the whole screen. For example, 720x1280
            // gives exactly 0.5625, so the size is screen width by screen height. Otherwise the
            // sizes use integer division. For example, 1280x720 on a 1080-wide screen gives 1080
            // by 720*1080/1280 = 607. If height is 0, the integer division throws and is caught,
            // and the size keeps its previous value.
            if (Math.abs((float)mDetailInfo.width/mDetailInfo.height - 0.5625f) < 0.1f){
                mVideoWidth = screenWidth;
                mVideoHeight = screenHeight;
            }else if (mDetailInfo.width * screenHeight / mDetailInfo.height >= screenWidth){
                mVideoWidth = screenWidth;
                mVideoHeight = (mDetailInfo.height * screenWidth) /mDetailInfo.width;
            } else {
                // Height-limited case. For example, 600x1600 (ratio 0.375) on a 1080x2340 screen
                // gives 600*2340/1600 = 877 < 1080, so the size becomes 877 wide by 2340 high.
                mVideoHeight = screenHeight;
                mVideoWidth = (mDetailInfo.width * screenHeight) / mDetailInfo.height;
            }

            Log.i(TAG,"after:" +mVideoWidth +":"+mVideoHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUt() {
        // Rebuilds the shared map from the detail info, then adds commission, activity, id and
        // product keys; entries from the "utParams" attribute are put last, so they override
        // earlier keys and are stored as strings.
        utParams = new TrackUtils.TrackParams(mDetailInfo);
        if (mDetailInfo.attatch != null && mDetailInfo.attatch.enableCommission) {
            utParams.put("taoke_bizType", mDetailInfo.attatch.bizType);
            utParams.put("taoke_sourceId", mDetailInfo.attatch.sourceId);
            utParams.put("taoke_sourceType", String.valueOf(mDetailInfo.attatch.sourceType));
            utParams.put("taoke_contentId", String.valueOf(mDetailInfo.contentId));
        }
        if (mActivityInfo != null) {
            utParams.put("type", mActivityInfo.mType);
            utParams.put("page", mActivityInfo.mSource);
            utParams.put("trackInfo", mDetailInfo.trackInfo);
            utParams.put("playId", mActivityInfo.mPlayId);
        }
        utParams.put("id", String.valueOf(mDetailInfo.id));
        utParams.put("product_type", "videointeract");

        if (mInteractiveModel.utParams != null && mInteractiveModel.utParams.size() > 0) {
            for (Map.Entry<String, Object> entry : mInteractiveModel.utParams.entrySet()) {
                utParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    //可视区回调
    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
        // appear() runs before mIsAppear becomes true. Disappearing only clears the flag; the
        // teardown waits for the next stopped scroll in onScrollStateChanged.
        if ("appear".equals(wxEventType)){
            appear();
            mIsAppear = true;
        }else if ("disappear".equals(wxEventType)){
            mIsAppear = false;
        }
    }

    /**
     * Tears down this item's views and player. The views are nulled so initControllers rebuilds
     * them, and mIsDestroyListener makes scroll events be ignored until appear registers again.
     */
    private void disappear() {
        getHostView().removeAllViews();
        ((FrameLayout)getHostView().getParent()).removeView(mProgressBar);
        ((FrameLayout)getHostView().getParent()).removeView(mSeekBarLayout);
        mProgressBar = null;
        mSeekBarLayout = null;

        if (mDWInstance != null){
            mDWInstance.destroy();
            mDWInstance = null;
        }

        mIsDestroyListener = true;
    }

    /**
     * 开始播放视频
     */
    private void appear() {
        // Relies on mWxListComponent from bindData to count the list's children and to reach the
        // scroll listeners.
        CountTimeUtils.tag("appear");
        mListSize = mWxListComponent.getChildCount();
        registerOnWXScrollListener();

        render();

        // The first item of a two-child list gets controllers at once; other items get them when a
        // scroll stops.
        if (mIndex == 0 && mListSize == 2) {
            initControllers();
        }
    }

    private void registerOnWXScrollListener() {
        // Re-enables scroll handling, and the contains check keeps this component from being
        // registered twice.
        mIsDestroyListener = false;
        List<OnWXScrollListener> wxScrollListeners = mWxListComponent.getInstance().getWXScrollListeners();
        if (mWxListComponent != null && (wxScrollListeners == null || !wxScrollListeners.contains(this))) {
            mWxListComponent.getInstance().registerOnWXScrollListener(this);
        }
    }

    /**
     * Removes this component directly from the instance's listener list.
     */
    private void unregisterOnWXScrollListener() {
        if (mWxListComponent != null && mWxListComponent.getInstance().getWXScrollListeners() != null) {
            mWxListComponent.getInstance().getWXScrollListeners().remove(this);
        }
    }

    /**
     * 视频来源
     *
     */
    public void setVideoSource(String videoSource) {
        if (TextUtils.isEmpty(videoSource)) {
            return;
        }
        // The source goes both to the model and to the detail info that the builder reads.
        mInteractiveModel.videoSource = videoSource;
        mDetailInfo.videoSource = videoSource;
    }

    /**
     * 视频地址
     *
     */
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Stored as videoUrl, which is passed to the first-frame tracking calls.
        mInteractiveModel.videoUrl = src;
        mDetailInfo.mVideoUrl = src;
    }

    /**
     * vid
     */
    public void setVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // If parsing fails, both ids keep their previous values.
        try{
            mInteractiveModel.videoId = Long.parseLong(videoId);
            mDetailInfo.videoId = Long.parseLong(videoId);
        }catch (Throwable t){

        }

        // Shows a toast when the stored id is still -1 after parsing.
        if (mInteractiveModel.videoId == -1) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, "未传入VideoId", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 记录跳转来源
     */
    public void setFrom(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        mInteractiveModel.from = from;
        mActivityInfo.mSource = from;
        mActivityInfo.mType = from;
    }

    /**
     * 封面图
     */
    public void setPoster(String poster) {
        // Skips an unchanged poster so the image is not fetched again; otherwise it stores the URL
        // and reloads it into the shared ImageView.
        if (TextUtils.isEmpty(poster) || poster.equals(mPoster)) {
            return;
        }
        mInteractiveModel.poster = poster;
        mDetailInfo.coverImg = poster;
        mPoster = poster;
        initPoster();
    }

    /**
     * 是否循环播放
     */
    public void setLoop(String loop) {
        if (TextUtils.isEmpty(loop)) {
            return;
        }
        // Only the exact string "true" enables looping; any other non-empty value disables it. The
        // autoplay, toast, controls and muted setters below follow the same rule.
        mInteractiveModel.loop = "true".equals(loop);
    }

    /**
     * 是否自动播放
     */
    public void setAutoPlay(String autoplay) {
        if (TextUtils.isEmpty(autoplay)) {
            return;
        }
        mInteractiveModel.autoPlay = "true".equals(autoplay);
    }

    /**
     * 预留toast
     */
    public void setToastHidden(String toastHidden) {
        if (TextUtils.isEmpty(toastHidden)) {
            return;
        }
        mInteractiveModel.toastHidden = "true".equals(toastHidden);
    }

    /**
     * 播放图像填充模式
     */
    public void setContentMode(String contentMode) {
        if (TextUtils.isEmpty(contentMode)) {
            return;
        }
        mInteractiveModel.contentMode = contentMode;
    }

    /**
     * 是否显示控制栏
     */
    public void setControls(String controls) {
        if (TextUtils.isEmpty(controls)) {
            return;
        }
        mInteractiveModel.controls = "true".equals(controls);
    }

    /**
     * 透传埋点参数
     */
    public void setUtParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Parsed as a JSON object whose entries initUt later copies into the UT map.
        JSONObject jsonObject = JSON.parseObject(params);
        mInteractiveModel.utParams = jsonObject;
    }

    /**
     * tokenId，同时放入事件参数
     */
    public void setTokenId(String tokenId) {
        if (TextUtils.isEmpty(tokenId)) {
            return;
        }
        mInteractiveModel.tokenId = tokenId;
        // Also put into the base event params, so each later event carries the tokenId.
        mEventParams.put("tokenId",tokenId);
    }

    /**
     * 视频token
     */
    public void setVideoToken(String videoToken) {
        if (TextUtils.isEmpty(videoToken)) {
            return;
        }
        mInteractiveModel.videoToken = videoToken;
        mDetailInfo.mVideoToken = videoToken;
    }

    /**
     * 视频初始静音状态
     */
    public void setMuted(String muted) {
        if (TextUtils.isEmpty(muted)) {
            return;
        }
        mInteractiveModel.muted = "true".equals(muted);
    }

    public void setIndex(String index){
        if (TextUtils.isEmpty(index)){
            return ;
        }
        // Parsed as an integer; it controls auto-play, controller setup and first-frame event
        // gating.
        mIndex = Integer.valueOf(index);
    }

    public void setVideoHeight(String height) {
        if (TextUtils.isEmpty(height)) {
            return;
        }
        Log.i(TAG,"setVideoHeight::"+height + "    "+mIndex);
        try{
            // Parsed as a float and truncated, so "720.9" gives 720; on a parse failure the
            // component's layout height is used instead.
            mDetailInfo.height = Float.valueOf(height).intValue();
        }catch (Exception e){
            Log.i(TAG,"Exception");
            mDetailInfo.height = (int) getLayoutHeight();
        }
    }

    public void setVideoWidth(String width) {
        if (TextUtils.isEmpty(width)) {
            return;
        }
        Log.i(TAG,"setVideoWidth:"+width + mIndex);
        try{
            // Same rule as the height: "1280.5" gives 1280, and a bad value falls back to the
            // layout width.
            mDetailInfo.width = Float.valueOf(width).intValue();
        }catch (Exception e){
            Log.i(TAG,"Exception");
            mDetailInfo.width = (int) getLayoutWidth();
        }
    }

    /** get/set 接口供 JS 调用，并提供返回值 **/
    /**
     * 查询视频当前播放进度
     */
    @JSMethod
    public void getCurrentTime(JSCallback callback) {
        // Reports the last position from onVideoProgressChanged in milliseconds, or 0 before any
        // progress callback.
        Map<String, Object> map = new HashMap<>(1);
        map.put("result", mCurrentPosition);
        callback.invoke(map);
    }

    /**
     * 设置视频播放当前进度（秒）
     */
    @JSMethod
    public void setCurrentTime(int time, JSCallback callback) {
        if (mDWInstance != null) {
            // JS passes seconds and the player takes milliseconds, so 12 becomes 12000.
            mDWInstance.seekTo(time * 1000);
        }
    }

    /**
     * 查询视频时长（秒）
     */
    @JSMethod
    public void getDuration(JSCallback callback) {
        Map<String, Object> map = new HashMap<>(1);
        // Converts milliseconds to fractional seconds, for example 15500 to 15.5, and reports 0
        // when there is no player.
        map.put("result", mDWInstance != null ? (mDWInstance.getDuration() / 1000.0f) : 0);
        callback.invoke(map);
    }

    /**
     * 重新播放视频
     *
     */
    @JSMethod
    public void refresh() {
        play(null);
    }

    /**
     * 播放视频快捷指令
     */
    @JSMethod
    public void play(JSCallback callback) {
        // Switching to VIDEO replaces the poster picture with video output before playback begins.
        CountTimeUtils.tag("play");
        if (mDWInstance != null) {
            mDWInstance.setInstanceType(DWInstanceType.VIDEO);
            // State 2 resumes through playVideo; any other state calls start and resets the timer
            // used for first-frame timing.
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                start = System.currentTimeMillis();
                mDWInstance.start();
            }
        }
    }

    /**
     * 暂停视频快捷指令
     */
    @JSMethod
    public void pause(JSCallback callback) {
        // mIsPause is set even without a player, so a stopped scroll will not auto-play until
        // onVideoPlay clears it.
        if (mDWInstance != null) {
            mDWInstance.pauseVideo();
        }
        mIsPause = true;
    }

    /**
     * 设置当前视频的静音状态
     */
    @JSMethod
    public void setMuted(boolean muted, JSCallback callback) {
        if (mDWInstance != null) {
            mDWInstance.mute(muted);
        }
    }

    /**
     * 显示播放控制栏快捷指令
     */
    @JSMethod
    public void onShowcontrols(JSCallback callback){
        showPlayerControllers();
    }

    /**
     * 设置进度条节点
     * @param ticks
     * @param callback
     */
    @JSMethod
    public void setAnchors(JSONArray ticks,JSCallback callback){
        // The JSON array is converted to a List of Integer by a string round trip; ticks are
        // ignored before initControllers has built the seek bar.
        if (ticks != null && ticks.size() > 0 && mSeekBar != null) {
            mSeekBar.setTicks(JSONArray.parseArray(ticks.toJSONString(), Integer.class));
        }
    }

    /**
     * 页面跳转
     */
    @JSMethod
    public void navToUrl(String url, boolean showFloatingWindow, JSCallback callback) {
        Log.i(TAG,"needFloatWindow?" +showFloatingWindow);
        // onActivityPause, onActivityStop and onActivityStart read this flag to skip the
        // auto-pause and to hand the player to a floating window.
        mIsNeedFloatWindow = showFloatingWindow;
        Nav.from(getContext()).toUri(url);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        // Marks the next render-start as following a pause, so tracking uses
        // firstFrameRendedByPaused once.
        if (mIsAppear) {
            mIsEverPaused = true;
        }

        // With a floating window pending, playback continues so the window can take it over.
        if (!mIsNeedFloatWindow) {
            //关掉再切回本页面的逻辑
            if (mDWInstance != null && mDWInstance.getVideoState() == 1) {//如果在播放状态
                mIsAutoPause = true;
                pause(null);
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Restarts the first-frame timer from the moment of resume.
        start = System.currentTimeMillis();
        // Resumes only playback that onActivityPause paused, except below Lollipop, where any
        // resume calls play.
        if (!mIsNeedFloatWindow && (mIsAutoPause || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            play(null);
            mIsAutoPause = false;
        }
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);

        // Runs once: finds the list ancestor and reads config, both of which appear and
        // updateAttrs rely on.
        if (!mIsBindData) {
            initListView();
            initOrange();
            mIsBindData = true;
            CountTimeUtils.tag("binding data");
        }
    }

    private void render() {
        Log.i(TAG,"render:" + mIndex);
        // "ready" is fired before the player is built.
        fireEvent("ready", cloneEventParams());
        View hostView = initPlayer();
        // The player view may have no parent, a different parent (for an adopted instance) or
        // already be in this host; only the first two cases attach it at index 0.
        if (hostView.getParent() == null && mComponentHostView != null) {
            mComponentHostView.addView(hostView, 0);
            CountTimeUtils.tag("add view direct");
        } else if (hostView.getParent() != mComponentHostView) {
            ((ViewGroup) hostView.getParent()).removeView(hostView);
            if (mComponentHostView != null) {
                mComponentHostView.addView(hostView, 0);
                CountTimeUtils.tag("add view");
            }
        }else{
            CountTimeUtils.tag("no need add");
        }
        // Only the first item of a two-child list auto-plays here; other items start when a scroll
        // stops.
        if (mInteractiveModel.autoPlay && mIndex == 0 && mListSize == 2) {
            play(null);
        }
    }

    /**
     *  初始化浮层和各个控制器
     */
    private void initControllers() {
        ((ViewGroup)getHostView().getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayerControllers();
                fireEvent("hidecontrols",cloneEventParams());
            }
        });
        // Also recreated when disappear's removeAllViews has detached the button from the host.
        if (mPlayPauseButton == null || getHostView().indexOfChild(mPlayPauseButton) < 0) {
            mPlayPauseButton = new ImageButton(getContext());
            mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_play);
            ViewGroup.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) imageLayoutParams).gravity = Gravity.CENTER;
            getHostView().addView(mPlayPauseButton, imageLayoutParams);
            mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToggleButtonClick();
                }
            });
            // The icon is set to match the current state, but the button stays hidden until
            // showPlayerControllers.
            updatePlayerState();
            mPlayPauseButton.setVisibility(View.GONE);
        }
        if (mProgressBar == null){
            mProgressBar = new ProgressBar(getContext(), null, 0, android.R.style.Widget_ProgressBar_Horizontal);
            mProgressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.ict_progressbar_drawable));
            // A 3dp bar along the bottom of the parent, visible while the full controls are
            // hidden.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(),3));
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
            ((FrameLayout)getHostView().getParent()).addView(mProgressBar,layoutParams);
        }
        if (mSeekBarLayout == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a root attaches the layout to that parent and returns the parent, so
            // the lookups below search inside it.
            View view = inflater.inflate(R.layout.ict_fullscreen_progress_view, (ViewGroup) getHostView().getParent());
            mSeekBarLayout = view.findViewById(R.id.seek_bar_layout);
            mSeekBar = (TickSeekBar)view.findViewById(R.id.tick_seek_bar);
            mTvCurrentTime = (TextView) view.findViewById(R.id.current_time);
            mTvTotalTime = (TextView)view.findViewById(R.id.total_time);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Updates the time label while dragging, because progress callbacks leave the
                    // seek bar alone during tracking.
                    mTvCurrentTime.setText(getTimeStrFromPosition(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mIsSeekBarStartTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mIsSeekBarStartTracking = false;
                    if (mDWInstance != null && seekBar != null) {
                        // Progress is in milliseconds, since onVideoProgressChanged set the max to
                        // the duration in milliseconds; playback resumes after the seek.
                        mDWInstance.seekTo(seekBar.getProgress());
                        mDWInstance.playVideo();
                    }
                    willDismissControllers();
                }
            });
            mSeekBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the thin bar in place of the full controls and cancels any pending hide.
     */
    private void hidePlayerControllers(){
        mIsShowController = false;
        if (mSeekBarLayout!= null) {
            mSeekBarLayout.setVisibility(View.GONE);
        }
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setVisibility(View.GONE);
        }
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }
    }

    /**
     * Swaps the thin bar for the full controls and schedules the automatic hide.
     */
    private void showPlayerControllers(){
        mIsShowController = true;
        if (mSeekBarLayout!= null) {
            mSeekBarLayout.setVisibility(View.VISIBLE);
        }
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setVisibility(View.VISIBLE);
        }
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
        willDismissControllers();
    }

    private void willDismissControllers() {
        if (mHandler != null) {
            // Removing first keeps only one hide pending, so the five seconds count from the
            // latest interaction.
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_MSG,CONTROLLER_DISMISS_TIME);
        }
    }

    private void onToggleButtonClick() {
        // State 1 is treated as playing, so the button pauses; otherwise it plays. The icon
        // follows through the lifecycle callbacks that call updatePlayerState.
        if (mDWInstance != null && mDWInstance.getVideoState() == 1) {
            mDWInstance.pauseVideo();
        } else {
            play(null);
        }
        willDismissControllers();
    }

    private void updatePlayerState(){
        if (mDWInstance == null || mPlayPauseButton == null) {
            return;
        }
        if (mDWInstance.getVideoState() == 1) {
            mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_pause);
        } else {
            mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_play);
        }
    }

    private ImageView initPoster() {
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Requests the cover reduced by mImageDiv; for example, 720x1280 with mImageDiv 2 asks for
        // 360x640. The view is returned at once and the drawable is set when loading succeeds.
        String posterImg = ImageStrategyDecider.decideUrl(mDetailInfo.coverImg, mDetailInfo.width / mImageDiv, mDetailInfo.height / mImageDiv, null);
        Phenix.instance().load(posterImg).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent == null || succPhenixEvent.getDrawable() == null) {
                    return false;
                }
                mImageView.setImageDrawable(succPhenixEvent.getDrawable());
                return true;
            }
        }).fetch();
        return mImageView;
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        Log.i(TAG,"initHostView");
        // Created once and reused, so render and the controls work on the same container.
        if (mComponentHostView == null){
            mComponentHostView = new FrameLayout(context);
        }
        return mComponentHostView;
    }

    private void initOrange() {
        TaoIctConfigAdapter configAdapter = new TaoIctConfigAdapter();
        try {
            // Defaults are "2" and "false"; if parsing throws, fields not yet assigned keep their
            // previous values.
            mImageDiv = Integer.parseInt(configAdapter.getConfig(HIV_ANDROID_ORANGE_GROUP, "fullScreenCoverImageScale", "2"));
            mSupportDynamicUpdate = Boolean.parseBoolean(configAdapter.getConfig(HIV_ANDROID_ORANGE_GROUP, "fullScreenDynamicUpdate", "false"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the divisor at least 1 for initPoster; for example, a configured "0" becomes 1.
        if (mImageDiv < 1) {
            mImageDiv = 1;
        }
    }

    @Override
    protected void onHostViewInitialized(FrameLayout host) {
        super.onHostViewInitialized(host);
        // Registers for these events so notifyAppearStateChange receives them.
        addEvent("appear");
        addEvent("disappear");
    }

    private void initListView() {
        if (mWxListComponent == null) {
            mWxListComponent = (WXListComponent) getListView(this);
        }
    }

    private WXVContainer getListView(WXComponent component) {
        // Walks up the parents recursively until it reaches a WXListComponent.
        WXVContainer parent = component.getParent();
        if (parent instanceof WXListComponent) {
            return parent;
        } else {
            return getListView(parent);
        }
    }

    /**
     * 播放器资源回收
     */
    @Override
    public void destroy() {
        // Releases the player, stops scroll callbacks and cancels any pending hide before the
        // superclass tears down the component.
        if (mDWInstance != null) {
            mDWInstance.destroy();
            mDWInstance = null;
        }
        unregisterOnWXScrollListener();
        if (mHandler != null){
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
            mHandler = null;
        }
        super.destroy();
    }
    //---视频生命周期
    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");
        // The start and play callbacks both fire "play", and each refreshes the play/pause icon.
        fireEvent("play",cloneEventParams());//只触发 play 事件
        updatePlayerState();
    }

    @Override
    public void onVideoPause(boolean manual) {
        Log.i(TAG, "onVideoPause");
        fireEvent("pause",cloneEventParams());//统一使用 pause 事件
        updatePlayerState();
    }

    @Override
    public void onVideoPlay() {
        Log.i(TAG, "onVideoPlay");
        fireEvent("play",cloneEventParams());//统一使用 play 事件
        // Clears the manual-pause mark so a stopped scroll may auto-play again.
        mIsPause = false;
        updatePlayerState();
    }

    @Override
    public void onVideoPrepared(Object o) {
        fireEvent("prepared",cloneEventParams());
    }

    @Override
    public void onVideoError(Object o, int errorCode, int extra) {
        EventParams params = cloneEventParams();
        params.put("code",errorCode);
        params.put("extra",extra);
        // The listed codes and any code from -500 to -100 are reported as "network_error"; any
        // other code is reported as "other".
        if (errorCode == -5
                ||errorCode == -541478725
                || errorCode == -1094995529
                || (errorCode <= -100 && errorCode >= -500))
            params.put("type","network_error");
        else params.put("type","other");
        fireEvent("playerror",params);

    }

    @Override
    public void onVideoInfo(Object o, int infoCode, int extra) {
        // Info codes 1 and 700 are ignored; 3, 701 and 702 are mapped to events or tracking.
        switch (infoCode) {
            case 1://MEDIA_INFO_UNKNOWN
            case 700: //FFP_PROPV_DECODER_UNKNOWN
                break;
            case 3: //MEDIA_INFO_VIDEO_RENDERING_START
                long time = System.currentTimeMillis() - start;
                // Only index 0 fires "firstframerendered", and only once per component.
                if (mIndex == 0 && !mIsFirstRenderCall) {
                    mIsFirstRenderCall = true;
                    fireEvent("firstframerendered",cloneEventParams());
                }
                // The time since start goes to tracking, using the paused variant once after an
                // activity pause.
                if (!mIsEverPaused) {
                    TrackUtils.firstFrameRended(time,mIndex,mInteractiveModel.videoUrl, mInteractiveModel.videoId, mInteractiveModel.from);
                }else{
                    TrackUtils.firstFrameRendedByPaused(time,mIndex, mInteractiveModel.videoUrl, mInteractiveModel.videoId, mInteractiveModel.from);
                    mIsEverPaused = false;
                }
                CountTimeUtils.tag("first frame");
                break;
            case 701://MEDIA_INFO_BUFFERING_START
                fireEvent("loadstart", cloneEventParams());
                break;
            case 702://MEDIA_INFO_BUFFERING_END
                fireEvent("loadend", cloneEventParams());
                break;
            // Unlisted codes have no effect.
            default:
                String.valueOf(infoCode);
        }
    }

    @Override
    public void onVideoComplete() {
        fireEvent("playend",cloneEventParams());
    }

    @Override
    public void onVideoSeekTo(int i) {}

    @Override
    public void onVideoProgressChanged(int mediaPosition, int mediaBufferPosition, int mediaDuration) {
        // Stores the values that getCurrentTime and the controls use, in milliseconds.
        mTotalTime = mediaDuration;
        mCurrentPosition = mediaPosition;
        EventParams params = cloneEventParams();
        // Whole seconds, for example 65432 ms gives 65.
        params.put("time",mediaPosition/1000);
        long crtTime = System.currentTimeMillis();
        // Fires on the first update, then only when more than 900 ms have passed since the last
        // one.
        if (mTimeUpdateTime == 0 || (crtTime - mTimeUpdateTime) > 900) {
            fireEvent("timeupdate",params);
            mTimeUpdateTime = System.currentTimeMillis();
        }
        if (mProgressBar != null){
            mProgressBar.setMax(mediaDuration);
            mProgressBar.setProgress(mediaPosition);
        }
        // While the user drags, the seek bar and labels keep the dragged position instead of the
        // playback position.
        if (!mIsSeekBarStartTracking) {
            if (mSeekBar != null) {
                mSeekBar.setMax(mediaDuration);
                mSeekBar.setProgress(mediaPosition);
            }
            if (mTvCurrentTime != null) {
                mTvCurrentTime.setText(getTimeStrFromPosition(mediaPosition));
                mTvTotalTime.setText(getTimeStrFromPosition(mediaDuration));
            }
        }
    }

    /**
     * For example, 65432 ms gives 65 s and "01:05"; minutes are not capped, so 3725000 ms gives
     * "62:05".
     */
    private String getTimeStrFromPosition(int position) {
        StringBuilder sb = new StringBuilder();
        int second = position / 1000;
        int min = second / 60;
        int sec = second % 60;
        sb.append(formatTimeStr(min)).append(":").append(formatTimeStr(sec));
        return sb.toString();
    }

    private String formatTimeStr(int time) {
        // Pads values below 10 with a leading zero, so 5 gives "05" and 12 gives "12".
        return time < 10 ? "0" + time : "" + time;
    }

    private EventParams cloneEventParams() {
        return mEventParams.clone();
    }

    @Override
    public void onMutedChange(boolean muted) {
        EventParams params = cloneEventParams();
        params.put("muted",muted);
        fireEvent("mutedchange",params);
    }

    @Override
    public void onLoopCompletion() {
        // Each finished loop also fires "playend", the same event as onVideoComplete.
        fireEvent("playend",cloneEventParams());
    }

    //---滚动监听
    @Override
    public void onScrolled(View view, int x, int y) {}

    @Override
    public void onScrollStateChanged(View view, int x, int y, int newState) {
        // Ignored after disappear until appear registers again.
        if (mIsDestroyListener) {
            return;
        }
        Log.i(TAG,"onScrollStateChanged");
        // 0: 滚动停止
        if (newState == 0) {
            if (mIsAppear) {
                //初始播放以及本次滑动是隐藏或部分隐藏
                if (mInteractiveModel.autoPlay && (y == 0 || mDetailInfo.height + y < 100) && !mIsPause) {
                    Log.i(TAG,"play:"+ mIndex);
                    play(null);
                }
                // Controllers are built once the item is settled in view.
                initControllers();
            } else {
                // A scroll that stops while the item is out of view hides open controls and tears
                // down the player.
                if (mIsShowController) {
                    hidePlayerControllers();
                    fireEvent("hidecontrols",cloneEventParams());
                }
                disappear();
            }
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // Back from the page opened by navToUrl: the floating window is closed, or playback paused
        // for the background is restored.
        if (mIsNeedFloatWindow) {
            stopFloatingVideo();
            mIsNeedFloatWindow = false;
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        Log.i(TAG,"onActivityStop");
        // The player moves into the floating window only when navToUrl asked for one.
        if (mIsNeedFloatWindow) {
            startFloatingVideo();
        }
    }

    @Override
    public void onActivityDestroy() {
        Log.i(TAG,"onActivityDestroy");
        // Only the visible item closes the shared floating window.
        if (mIsAppear) {
            FloatingVideoManager.getInstance().closeFloatingView();
        }
        super.onActivityDestroy();
    }

    /**
     * 触发视频小窗
     */
    private void startFloatingVideo() {
        if (mDWInstance == null) {
            return;
        }
        if (mIsAppear) {
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                Log.i(TAG, "正在退出不触发小窗 " + mIndex);
                return;
            }
            if (AppStateUtils.isApplicationInBackground(getContext())) {
                Log.i(TAG, "应用挂后台不触发小窗 " + mIndex);
                mIsRestoreFromBackground = true;
                if (mDWInstance.getVideoState() == 1) {
                    pause(null);
                    mIsPauseByBackground = true;
                }
                return;
            }

            Log.i(TAG, "触发视频小窗 " + mIndex);
            FloatingVideoManager.getInstance().showFloatingView((Activity) getContext(), mDWInstance, mDetailInfo);
        }
    }

    /**
     * 关闭视频小窗
     */
    private void stopFloatingVideo() {
        if (mDWInstance == null) {
            return;
        }
        if (mIsAppear) {
            if (mIsRestoreFromBackground) {
                Log.i(TAG, "从应用后台恢复 " + mIndex);
                if (mIsPauseByBackground) {
                    play(null);
                    mIsPauseByBackground = false;
                }
                mIsRestoreFromBackground = false;
                return;
            }
            Log.i(TAG, "从小窗恢复视频播放 " + mIndex);
            FloatingVideoManager.getInstance().closeFloatingView();
            mDWInstance.setFrame(mVideoWidth,mVideoHeight);
            render();
            play(null);
        }
    }
}
