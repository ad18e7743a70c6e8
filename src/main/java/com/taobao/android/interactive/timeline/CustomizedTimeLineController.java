/*
 * Builds and runs a single-video timeline screen around a player instance supplied by the host.
 * initWithDWInstance must run first, and only its first call has any effect. It sets up the
 * activity window, inflates a container holding the timeline list and a hidden 100dp bottom bar,
 * and wires a VideoManager and VideoContext. It then creates a VideoListViewController from a seed
 * VideoFeed and a CustomizedRequestModel. That list controller calls back into onFail, onScroll
 * and onCenter, which swap the center area between the external player view, the timeline and a
 * detail feed controller. The bottom bar is slid in and out by defaultBottomViewBehaviorListener,
 * and onDismiss, onResume and onDestroy pass lifecycle events to the manager and controllers.
 */
package com.taobao.android.interactive.timeline;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.manager.VideoManager;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedRequestModel;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.util.DevMonitorUtils;
import com.taobao.android.interactive.timeline.recommend.util.TextLineLeaksUtils;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.CustomizedVideoFeedController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoListViewController;
import com.taobao.android.interactive_common.adapter.IctConfigAdapter;
import com.taobao.android.interactive_sdk.utils.NetWork;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.tao.util.StringUtil;
import com.taobao.weex.utils.WXViewUtils;

import java.util.Map;

/**
 * 伪定制化 时间流
 *
 */
public class CustomizedTimeLineController implements VideoListViewController.CustomizedUtils{
    public static final String TAG = "CustomizedTLController";
    private RelativeLayout mContainer;
    private RelativeLayout flCenterContainer;
    private FrameLayout flBottomContainer;
    /**
     * The inflated timeline list; onFail only hides it, while onCenter also detaches it from
     * mContainer.
     */
    private View llOldTimelineContainer;
    /**
     * Bar content supplied by the host; show() and hide() return at once while this is null.
     */
    private View inputBottomView;

    private VideoManager mVideoManager;
    private VideoContext mVideoContext;
    private VideoListViewController mVideoListViewController;

    private CustomizedVideoFeedController mVideoFeedController;//视频流详情页Controller

    private TBDWInstance mExternalDWInstance;

    /**
     * Set at the very end of initWithDWInstance, so later calls return immediately even with
     * different ids, and a call that throws part-way leaves it false.
     */
    private boolean mInitFlag = false;

    /**
     * Filled from the "videoRatio" extra as width:height and left at -1 when that extra is absent;
     * getCoverHeight(-1, -1) takes the videoWidth <= 0 branch, gets -1, and is raised to
     * MIN_VIDEO_HEIGHT.
     */
    private int vHeight = -1;
    private int vWidth = -1;
    private CustomizedRequestModel requestModel;
    private IctConfigAdapter mIctConfigAdapter;
    private IctOnProgressChangedListener mIctOnProgressChangedListener;
    private IctOnTimelineScrollCallback mIctOnTimelineScrollCallback;
    private IctTimelineOnRequestFailureCallback mIctTimelineOnRequestFailureCallback;
    private Activity mActivity;
    //为打点使用 在进入宿主时+1 当切换itemId,videoId,sellerId即输出消息
    private static int mComeInCount = 0;
    private static String mComeInToken = "";


    /**
     * Only stores the activity and prepares config and monitoring; no views or managers exist
     * until initWithDWInstance.
     */
    public CustomizedTimeLineController(Activity activity){
        this.mActivity = activity;
        mIctConfigAdapter = new TaoIctConfigAdapter();

        DevMonitorUtils.init();
    }

    /**
     * Fits the video to the screen width and bounds the result between MIN_VIDEO_HEIGHT and the
     * screen height, except that the final floor wins even if MIN_VIDEO_HEIGHT exceeds the screen.
     * Example: screen 1080x1920 and ratio 3:4 give scale 1080/3 = 360 and a height of 4 * 360 =
     * 1440. That value stays, since it is under 1920 and presumably above the minimum.
     */
    public int getCoverHeight(int videoWidth, int videoHeight){
        int coverHeight = VideoController.MIN_VIDEO_HEIGHT;
        float screenWidthF = WXViewUtils.getScreenWidth();

        // 视频高度不超过屏幕高度时 按照视频比例调整
        if (videoHeight <= WXViewUtils.getScreenHeight()){
            // With no usable width, the raw height is taken as pixels, unscaled.
            if (videoWidth <= 0){
                coverHeight = videoHeight;
            }else {
                float scaleF = screenWidthF / videoWidth;
                coverHeight = (int) (videoHeight * scaleF);
            }

            if (coverHeight > WXViewUtils.getScreenHeight()){
                coverHeight = WXViewUtils.getScreenHeight();
            }
        }else if(videoHeight > WXViewUtils.getScreenHeight()){
            coverHeight = WXViewUtils.getScreenHeight();
        }

        // This floor applies on every path, so the result is never below MIN_VIDEO_HEIGHT.
        if (coverHeight <= VideoController.MIN_VIDEO_HEIGHT){
            coverHeight = VideoController.MIN_VIDEO_HEIGHT;
        }
        return coverHeight;
    }

    public void initWithDWInstance(TBDWInstance dwInstance, String vId, String itemId, String sellerId, boolean needRequest, Map<String, String> extraData) {
        if (this.mInitFlag) {
            return;
        }
        // String concatenation turns a null id into the text "null", so the token is empty only
        // when all three ids are empty strings.
        String comeInToken = "";
        try {
            comeInToken = vId + itemId + sellerId;
        }catch (Throwable throwable){
            Log.d(TAG, throwable.toString());
        }
        try {
            if (!TextUtils.isEmpty(comeInToken)) {
                // Trace: entering with ids A, then A again, then B. The first entry sees an empty
                // stored token and counts 1, and the second counts 2. Then B differs, so 2 is
                // reported with B's ids and the count restarts at 0.
                if (!"".equals(mComeInToken) && !comeInToken.equals(mComeInToken)) {
                    DevMonitorUtils.countRepeatComeIn(itemId, vId, sellerId, mComeInCount);
                    mComeInCount = 0;
                    mComeInToken = comeInToken;
                } else {
                    mComeInToken = comeInToken;
                    mComeInCount++;
                }
            }
        }catch (Exception e){
            e.toString();
        }
        String videoRatio = "";
        // The value must be "width:height" with integer parts, e.g. "3:4" gives vWidth 3 and
        // vHeight 4. Anything else throws out of this method before mInitFlag is set.
        if (null != extraData) {
            videoRatio = extraData.get("videoRatio");
            if (!StringUtil.isEmpty(videoRatio)) {
                String[] ratios = videoRatio.split(":");
                vWidth = Integer.parseInt(ratios[0]);
                vHeight = Integer.parseInt(ratios[1]);
            }

        }

        //初始化窗口大小
        Drawable background = mActivity.getResources().getDrawable(R.drawable.ict_bg_space);
        mActivity.getWindow().setBackgroundDrawable(background);
        // SOFT_INPUT_ADJUST_RESIZE
        mActivity.getWindow().setSoftInputMode(16);

        if (Build.VERSION.SDK_INT >= 18){
            //全屏 FLAG_FULLSCREEN
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Forces the window to fill the screen so the container inflated next can use the whole
        // area.
        mActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer = (RelativeLayout) View.inflate(mActivity, R.layout.ict_customized_timeline_container, null);
        flCenterContainer = (RelativeLayout)mContainer.findViewById(R.id.fl_center_container);

        // Built in code at 100dp tall and pinned to the bottom; show() and hide() slide it by the
        // same 100dp, which moves it just past the bottom edge.
        flBottomContainer = new FrameLayout(mActivity);
        RelativeLayout.LayoutParams flBottomContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DWViewUtil.dip2px(mActivity, 100));
        flBottomContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flBottomContainer.setId(R.id.fl_bottom_container);

        //初始化时间流
        llOldTimelineContainer = View.inflate(mActivity, R.layout.ict_timeline_videolist, null);
        ViewGroup trLVideoRootView = (ViewGroup) llOldTimelineContainer.findViewById(R.id.rl_video_root_view);
        ViewGroup.LayoutParams llOldTimelineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The timeline is added before the bar, so the bar is drawn above it; the bar starts
        // transparent and GONE until show().
        mContainer.addView(llOldTimelineContainer, llOldTimelineLayoutParams);
        mContainer.addView(flBottomContainer, flBottomContainerLayoutParams);
        flBottomContainer.setBackgroundColor(0);
        flBottomContainer.setVisibility(View.GONE);

        // The context is shared by the manager, the list controller and the feed controller built
        // in onCenter.
        mVideoContext = new VideoContext();
        mVideoContext.mActivity = mActivity;

        //VideoManager
        mVideoManager = new VideoManager(mVideoContext, 2010);
        mVideoManager.setUserTrackAdapter(new IctUserTrackAdapter());
        mExternalDWInstance = dwInstance;
        // Passes the listener's current value, so a listener added after this call never reaches
        // the manager.
        mVideoManager.setIctOnProgressChangedListener(mIctOnProgressChangedListener);
        mVideoManager.setExternalDWInstance(mExternalDWInstance);
        mVideoContext.setVideoManager(mVideoManager);
        mVideoContext.mActivity = mActivity;

        //开始播放 组装 VideoFeed
        VideoFeed videoFeed = new VideoFeed();

        // 判断从详情页进来是否是吸顶的第一个feed
        if (extraData != null && !"3:4".equals(extraData.get("videoRatio"))) {
            videoFeed.firstNotXiDingFlag = true;
        }
        // Only with a player instance does the feed get the parsed ratio, and the player frame is
        // sized to the screen width by the computed cover height.
        if (null != dwInstance){
            videoFeed.mVHeight = vHeight;
            videoFeed.mVWidth = vWidth;
            dwInstance.setFrame(WXViewUtils.getScreenWidth(),getCoverHeight(vWidth,vHeight));
        }
        videoFeed.customizedFlag = true;
        videoFeed.mVId = vId;
        videoFeed.mFirstItemPlay = true;
        videoFeed.sellerId = sellerId;
        videoFeed.itemId = itemId;
        videoFeed.mBizCode = "DETAIL_VIDEOFEED";

        if (null != extraData && extraData.get("coverUrl") != null) {
            String coverUrl = extraData.get("coverUrl");
            if (!TextUtils.isEmpty(coverUrl)) {
                videoFeed.mCoverUrl = coverUrl;
            }
        }

        //创建 RequestModel
        requestModel = new CustomizedRequestModel();
        requestModel.itemId = itemId;
        requestModel.sellerId = sellerId;
        requestModel.videoId = vId;
        // Without extraData these fields become empty strings; with extraData a missing key leaves
        // them null.
        if (null != extraData) {
            requestModel.price = extraData.get("price");
            requestModel.totalSoldQuantity = extraData.get("totalSoldQuantity");
            requestModel.title = extraData.get("title");
        } else {
            requestModel.price = "";
            requestModel.totalSoldQuantity = "";
            requestModel.title = "";
        }

        requestModel.needRequest = needRequest;
        if (mIctConfigAdapter != null){
            // Only the exact text "true" from the remote config turns requesting off; the default
            // "false" keeps the caller's needRequest.
            String downgradeDetailVideoFlow = mIctConfigAdapter.getConfig("hiv_android","downgradeDetailVideoFlow","false");
            if ("true".equals(downgradeDetailVideoFlow)){
                //如果配置存在 需支持降级操作 则仅仅播放当前视频 不请求其他视频
                requestModel.needRequest = false;
            }
        }

        // Empty when extraData is null, and null when extraData lacks "videoRatio".
        requestModel.ratio = videoRatio;
        if (null != extraData) {
            // A missing or empty bitmap is stored as "", and the whole extras map is serialized to
            // JSON with fastjson for the request.
            String bitmap = extraData.get("bitmap");
            if (!TextUtils.isEmpty(bitmap)) {
                requestModel.bitmap = bitmap;
            } else {
                requestModel.bitmap = "";
            }

            requestModel.extraData = JSON.toJSONString(extraData);
        }

        // Passing this as the CustomizedUtils argument is what routes the list controller's
        // onFail, onScroll and onCenter back here.
        mVideoListViewController = new VideoListViewController(mVideoContext, "", videoFeed, 2010, requestModel, this);
        mVideoListViewController.setBehaviorListener(defaultBottomViewBehaviorListener);
        // Index 0 puts the list behind the other children of rl_video_root_view.
        trLVideoRootView.addView(mVideoListViewController.getView(), 0);

        // Both callbacks are empty, so exposure and new-video events stop here.
        mVideoListViewController.setExposurePageCallback(new VideoListActivity.ExposurePageCallback() {
            @Override
            public void callback(String s) {

            }


            @Override
            public void callbackWhenNewVideoPlay() {

            }
        });

        // Set last, so only a run that got this far blocks later calls.
        this.mInitFlag = true;
    }

    /**
     * 详情页请求失败
     * @param hasNetWork
     */
    @Override
    public void onFail(boolean hasNetWork) {
        //隐藏 跟视频无关的各种组件
        if (hasNetWork){
            // The host failure callback runs only when a network is present; the player
            // rearrangement below happens either way.
            if (mIctTimelineOnRequestFailureCallback != null){
                mIctTimelineOnRequestFailureCallback.onRequestFailure();
            }
        }
        // With no external player there is nothing to show in place of the timeline.
        if(this.mExternalDWInstance == null) {
            return;
        }
        // Strips the player down to bare playback: hides like, report, goods, danmaku and
        // interactive UI, enables the fullscreen like button, drops the root click listener and
        // locks orientation.
        this.mExternalDWInstance.setLikeBtnShown(false);
        this.mExternalDWInstance.setLikeBtnFullScreenShown(true);
        this.mExternalDWInstance.setReportShown(false);
        this.mExternalDWInstance.setShowGoodsList(false);
        this.mExternalDWInstance.setDanmaOpened(false);
        this.mExternalDWInstance.showOrHideInteractive(false);
        this.mExternalDWInstance.setRootViewClickListener(null);
        this.mExternalDWInstance.orientationDisable();
        // A view with a parent cannot be added elsewhere, so it is detached first; a failing
        // removal is swallowed and the add below is still tried.
        View view = mExternalDWInstance.getView();
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                try {
                    viewGroup.removeView(view);
                }catch (Throwable t){
                    t.toString();
                }
            }

            // The animation and the LayoutTransition are set before addView, so the insertion of
            // the player view is animated.
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_down_customized_timeline_center);
            animation.setDuration(500);
            flCenterContainer.startAnimation(animation);

            LayoutTransition mTransitioner = new LayoutTransition();
            flCenterContainer.setLayoutTransition(mTransitioner);

            //开始播放视频
            if(flCenterContainer != null){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flCenterContainer.addView(view, layoutParams);
                flCenterContainer.setVisibility(View.VISIBLE);
                // The timeline is only hidden here and stays attached, unlike in onCenter.
                llOldTimelineContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Forwards state and index unchanged when the host registered a scroll callback.
     */
    @Override
    public void onScroll(int state, int index) {
        if (mIctOnTimelineScrollCallback != null){
            mIctOnTimelineScrollCallback.onScroll(state,index);
        }
    }

    @Override
    public void onCenter(VideoFeed videoFeed) {
        //隐藏 时间流
        llOldTimelineContainer.setVisibility(View.GONE);
        // Detaching the timeline makes this switch one-way; nothing in this class adds it back.
        if (llOldTimelineContainer.getParent() != null){
            ((ViewGroup)llOldTimelineContainer.getParent()).removeView(llOldTimelineContainer);
        }
        //展示详情页动画 展示主流程页面
        // 更新控制层
        videoFeed.mVHeight = vHeight;
        videoFeed.mVWidth = vWidth;
        mVideoFeedController = new CustomizedVideoFeedController(mVideoContext, videoFeed);
        View feedView = mVideoFeedController.getView();

        //判断当前是否是 wifi
        boolean isWifi = true;
        // Only an exact "wifi" connection type counts; any other value, including null, marks the
        // network as non-wifi.
        if (!TextUtils.equals(NetWork.getNetConnType(mVideoContext.mActivity), "wifi")) {
            isWifi = false;
        }
        // Autoplay starts before the feed view is attached to the center container below.
        mVideoManager.autoPlayVideo(mVideoFeedController.getVideoController(), getCoverHeight(vWidth,vHeight), isWifi, VideoListViewController.is4G(mActivity));

        if (feedView != null) {
            // Detached first, because addView fails on a view that still has a parent.
            if (feedView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) feedView.getParent();
                try {
                    viewGroup.removeView(feedView);
                }catch (Throwable t){
                    t.toString();
                }
            }
            //开始播放视频
            if(flCenterContainer != null){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flCenterContainer.addView(feedView, layoutParams);
                flCenterContainer.setVisibility(View.VISIBLE);
            }
            // After the feed view is added, the center container plays the same 500ms top-down
            // animation used in onFail.
            mContainer.invalidate();
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_down_customized_timeline_center);
            animation.setDuration(500);
            flCenterContainer.startAnimation(animation);

            LayoutTransition mTransitioner = new LayoutTransition();
            flCenterContainer.setLayoutTransition(mTransitioner);
        }
    }

    /**
     * Returns null until initWithDWInstance has built the container.
     */
    public View getView() {
        return mContainer;
    }

    /**
     * 自定义bottomview 如 吊顶组件
     * @param bottomView
     */
    public void setBottomView(View bottomView){
        // Must follow initWithDWInstance to be placed: before it flBottomContainer is null, so the
        // view is only remembered.
        if (bottomView == null) return;
        this.inputBottomView = bottomView;
        if (bottomView.getParent() != null){
            try {
                ((ViewGroup) bottomView.getParent()).removeView(bottomView);
            }catch (Throwable t){
                DWLogUtils.d(TAG,t.toString());
            }

        }

        if (flBottomContainer != null){
            flBottomContainer.addView(bottomView);
        }
    }
    //移除底部视图
    public void removeBottomView() {
        // The reference is cleared only when the view is attached; an unattached view stays stored
        // and keeps show() and hide() active.
        if (null != this.inputBottomView && null != this.inputBottomView.getParent()) {
            try {
                ((ViewGroup) this.inputBottomView.getParent()).removeView(this.inputBottomView);
            } catch (Throwable t) {
                t.toString();
            }
            this.inputBottomView = null;
        }
    }

    /**
     * mVideoContext is read without a null check, so this relies on initWithDWInstance having run.
     */
    public void onDismiss(){
        if (mVideoManager != null) {
            mVideoManager.pauseVideo();
        }
        // Leaving before the video list loaded is reported with the ids from the request model.
        if (!mVideoContext.loadSucceed && requestModel != null){
            DevMonitorUtils.countGoBackWhenLoading(requestModel.itemId,requestModel.videoId,requestModel.sellerId);
        }
    }

    public void onResume(){
        if (mVideoManager != null) {
            mVideoManager.resumeVideo();
        }
    }
    /**
     * Tears down the manager, list controller, context and feed controller in that order; only the
     * feed controller reference is cleared.
     */
    public void onDestroy() {
        if(mVideoManager != null) {
            mVideoManager.destroy();
        }

        if (mVideoListViewController != null) {
            mVideoListViewController.destroy();
        }

        if(mVideoContext != null) {
            mVideoContext.destroy();
        }

        if (mVideoFeedController != null){
            mVideoFeedController.destroy();
            mVideoFeedController = null;
        }

        TextLineLeaksUtils.clearTextLineCache();//清除文本行缓存，避免内存泄漏
    }

    /**
     * Slides the bottom bar in and out; the flags live in this one instance, which is what the
     * list controller receives.
     */
    private BottomViewBehaviorListener defaultBottomViewBehaviorListener = new BottomViewBehaviorListener() {
        // isShown is the wanted state; isAnimPlaying is set only by show(), so repeated show() or
        // hide() calls during a slide-in are ignored.
        private boolean isShown = false;
        private boolean isAnimPlaying = false;
        // When true, hide() does nothing, so the bar stays up once shown.
        private boolean foreverShow = false;

        @Override
        public void setForeverShow(boolean foreverShow) {
            this.foreverShow = foreverShow;
        }

        @Override
        public boolean isForeverShow() {
            return foreverShow;
        }

        @Override
        public void show() {
            if (inputBottomView == null){
                return;
            }

            // Before init these views are null, so the call does nothing and the flags stay
            // unchanged.
            if (llOldTimelineContainer != null && mContainer != null){
                if (isShown){
                    return;
                }

                if (isAnimPlaying){
                    return;
                }

                // Both flags are set before animating; isAnimPlaying is cleared only in the
                // listener's onAnimationEnd.
                isShown = true;
                isAnimPlaying = true;
                float toTransY = 0.0F;
                if (flBottomContainer != null){
                    try {
                        flBottomContainer.setVisibility(View.VISIBLE);
                        float fromTransY = DWViewUtil.dip2px(mActivity,100);
                        // Moves the bar from 100dp below its place to its laid-out position over
                        // 500ms.
                        ObjectAnimator transAnim = ObjectAnimator.ofFloat(flBottomContainer,"translationY",fromTransY,toTransY);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);
                        if (isForeverShow()){
                            animatorSet.play(transAnim);
                        }else {
                            animatorSet.playTogether(transAnim);
                        }

                        animatorSet.start();

                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isAnimPlaying = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }catch (Exception e){
                        e.toString();
                    }

                }
            }
        }

        @Override
        public void hide() {
            if (inputBottomView == null){
                return;
            }
            if (isForeverShow()){
                return;
            }
            if (llOldTimelineContainer != null && mContainer != null ){
                if (!isShown){
                    return;
                }

                if (isAnimPlaying){
                    return;
                }

                // The timeline's margins and translation are reset to zero before the bar slides
                // out, and a relayout is requested.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llOldTimelineContainer.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                llOldTimelineContainer.setTranslationY(0);
                mContainer.requestLayout();
                float fromTransY = 0;
                float toTransY = DWViewUtil.dip2px(mActivity, 100);
                // Moves the bar from its place to 100dp down, off the bottom edge, over 500ms.
                ObjectAnimator transAnim = ObjectAnimator.ofFloat(flBottomContainer, "translationY", fromTransY,toTransY);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.playTogether(transAnim);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE only after sliding out, so the bar stays visible during the
                        // animation, and not if it was shown again meanwhile.
                        if (flBottomContainer != null && !isShown){
                            flBottomContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // isShown is cleared at once while isAnimPlaying is left alone, so a show() during
                // the slide-out is accepted, which the end handler checks.
                isShown = false;
            }
        }
    };

    /**
     * Lets the list controller drive the bar without knowing about its views or animation state.
     */
    public interface BottomViewBehaviorListener{

        /**
         * 是否保持一直显示
         * @param value
         */
        void setForeverShow(boolean value);
        boolean isForeverShow();
        void show();
        void hide();
    }

    /**
     * Each register method keeps one callback and replaces any earlier one. Scroll and failure
     * callbacks are read when events arrive.
     */
    public void addIctOnTimelineScrollCallback(IctOnTimelineScrollCallback ictOnTimelineScrollCallback){
        this.mIctOnTimelineScrollCallback = ictOnTimelineScrollCallback;
    }

    /**
     * Must be called before initWithDWInstance, which hands this value to the VideoManager once.
     */
    public void addIctOnProgressChangedListener(IctOnProgressChangedListener ictOnProgressChangedListener){
        this.mIctOnProgressChangedListener = ictOnProgressChangedListener;
    }

    public void addIctTimelineOnRequestFailureCallback(IctTimelineOnRequestFailureCallback callback){
        this.mIctTimelineOnRequestFailureCallback = callback;
    }
}
