package com.taobao.taolive.room;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.gardelix.aliliveframework.frame.IComponent;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.customservice.CustomServiceLiveFrame;
import com.taobao.taolive.room.ui.customservice.CustomServiceReplayFrame;
import com.taobao.taolive.room.ui.customservice.FullScreenCustomServiceFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveFrame;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

/**
 * Drives one live room page. It forwards activity lifecycle calls to the component manager, the
 * video frame and the analyzer delegate, and it owns the tracking of page enter and leave.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
                                          IVideoStatusChangeListener, IHandler,
                                          TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;

    private static String mCurInstance;

    public Activity mContext;
    public String mId;
    public boolean mNeedBack = false;

    public ViewGroup mRootView;

    public FrameManager mComponentManager;  // component container

    public VideoFrame mVideoFrame;
    public TBLiveEventCenter mTBLiveEventCenter;

    private BaseFrame mBaseFrame;
    private boolean mShowHalfScreenLive = false;
    private WeakHandler mHandler;
    private String mScm;
    private String mAliTrackId;
    private String mTimeShiftUrl;
    private String mUserId;

    public String mTrackId;
    private String mLiveoprtId;
    private String mTrackPos;
    private String mTrackRn;

    private String mSceneContext;
    private boolean mActivityResume;
    private long mLastStayTimeStamp;
    private boolean mHasSendStayTimeMsg = false;

    public TBLiveRecEngineV2 mRecEngineV2;

    private String mDirectPlayUrl;

    public int mCutoutHeight = 0;

    private TBLiveSDKInitializer mSDKInitializer;
    private VideoViewManager mVideoViewManager;
    public TBLiveVideoEngine mVideoEngine;
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
    };

    private ViewStub mErrorStub;
    private View mErrorView;
    private View customErrorView;

    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private PerformanceMonitor mPerformanceMonitor;

    private TBLiveH265Handler mH265Handler;
    private boolean is419Error = false;

    private ScrollableLayout mScrollableLayout;
    private boolean mCanScroll = true;

    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;

    @Override
    public void onStart() {
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        // Each resume gets a fresh scene id from nanoTime. commitEnter here and commitLeave in
        // onPause use the same value, so every enter record pairs with one leave record.
        mSceneContext = String.valueOf(System.nanoTime());
        mActivityResume = true;
        TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
        TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTimeShiftUrl, mTrackRn, mTrackPos);
        // The toast shows once per flagged error; the flag is cleared so later resumes stay
        // silent.
        if (is419Error) {
            Toast.makeText(mContext, R.string.ag_, Toast.LENGTH_SHORT).show();
            is419Error = false;
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageAppear(mContext);
        }
        commitEnter();
        if (mComponentManager != null) {
            mComponentManager.onResume();
        }
        if (mVideoFrame != null) {
            mVideoFrame.resume();
        }
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onResume();
        }
    }

    /**
     * Sends the enter record with the current scene id. It also restarts mLastStayTimeStamp, so
     * stay time counts from this resume, not from creation.
     */
    private void commitEnter() {
        // track
        GardeLixAdapters.getUserActionTrack()
            .commitEnter("taobaolive", mId, mSceneContext, "feedId=" + mId,
                         "accountId=" + mUserId, "trackInfo=" + TBLiveGlobals.getTrackInfo(),
                         "serverParams=" + TBLiveGlobals.getServerParams(),
                         "liveoprt_id=" + mLiveoprtId);
        mLastStayTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        mActivityResume = false;
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageDisAppear(mContext);
        }
        if (mComponentManager != null) {
            mComponentManager.onPause();
        }
        if (mVideoFrame != null) {
            mVideoFrame.pause();
        }
        TrackUtils.commitLeave(mSceneContext, mId);

        //退出直播间，清空业务参数
        TBLiveGlobals.setServerParams(null);
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }
        if (null != mPerfomenceTrackManager) {
            mPerfomenceTrackManager.send(mTrackId);//直播页面发送成功率消息
        }

        if (mComponentManager != null) {
            mComponentManager.onStop();
        }
        // mCurInstance is static, so it is shared by every controller; only the controller whose
        // toString() matches it stops playback, and the others leave the stream running.
        if (TextUtils.equals(mCurInstance, toString())) {
            if (mVideoFrame != null) {
                mVideoFrame.stop(mId);
            }
        }
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The null token removes every pending callback and message, so no delayed stay-time work
        // runs after destroy. The flag is reset to match.
        if (mHandler != null) {
            mHasSendStayTimeMsg = false;
            mHandler.removeCallbacksAndMessages(null);
        }
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onDestroy();
        }
        ComponentListInfo.getInstance().destory();
        TBLiveVideoStatusWatcher.setRunning(false);
        TBLiveGlobals.setSpm(null);
        TBLiveGlobals.setTrackInfo(null);
        FansLevelInfo.getInstace().destroy();
        trackTimeShiftShow("0");
        TBLiveFollowBusiness.clearCache();
        if (mVideoFrame != null) {
            mVideoFrame.destroy();
        }
        if (mComponentManager != null) {
            mComponentManager.onDestroy();
        }
        if (mH265Handler != null) {
            mH265Handler.destroy();
        }
        if (mScrollableLayout != null) {
            mScrollableLayout.onDestoryObserver();
        }
        if (mTBLiveEventCenter != null) {
            mTBLiveEventCenter.unregisterObserver(this);
            mTBLiveEventCenter = null;
        }
        if (mVideoEngine != null) {
            mVideoEngine.unRegisterStatusChangeListener(this);
            mVideoEngine.unRegisterMessageListener(this);
        }
        if (mVideoViewManager != null) {
            mVideoViewManager.unRegisterListener(mVideoStatusImpl);
        }
        if (mRecEngineV2 != null) {
            mRecEngineV2.stop();
        }
        // Only the controller matching mCurInstance destroys and nulls the view manager, engine
        // and SDK initializer. A non-matching controller only unregisters its own listeners above.
        // That unregistering happens before this block, so this object is detached before the
        // engine goes away.
        if (TextUtils.equals(mCurInstance, toString())) {
            TLiveAdapter.getInstance().getTLogAdapter().logi(
                "TBLiveXXX",
                "onDestroy same instance");
            if (mVideoViewManager != null) {
                mVideoViewManager.destroy();
                mVideoViewManager = null;
            }
            if (mVideoEngine != null) {
                mVideoEngine.destroy();
                mVideoEngine = null;
            }
            if (mSDKInitializer != null) {
                mSDKInitializer.destroy();
                mSDKInitializer = null;
            }
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX",
                                                             "onDestroy not same instance");
        }
    }

    public void setErrorView(View errorView) {
        customErrorView = errorView;
    }

    private void showError() {
        // With a direct play URL and a working network, no error view is shown at all.
        if (!TextUtils.isEmpty(mDirectPlayUrl) && AndroidUtils.isNetworkAvailable(mContext)) {
            return;
        }
        // A ViewStub can be inflated only once, so the result is cached in mErrorView. A custom
        // view is added to the parent container, and the stub gets the alternate layout.
        if (mErrorView == null) {
            mErrorStub = (ViewStub) mRootView.findViewById(R.id.bpn);
            if (customErrorView != null) {
                mErrorStub.setLayoutResource(R.layout.x6);
                ViewGroup parent = (ViewGroup) mRootView.findViewById(R.id.bjp);
                parent.addView(customErrorView);
            } else {
                mErrorStub.setLayoutResource(R.layout.zf);
            }
            mErrorView = mErrorStub.inflate();
        }
        // With a custom error view, the text, the retry listener and the visibility change below
        // are all skipped. The caller's view handles its own state.
        if (mErrorView != null && customErrorView == null) {
            ((TextView) mErrorView.findViewById(R.id.bjo)).setText(R.string.ag7);
            mErrorView.findViewById(R.id.bjm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts the video engine directly.
                        mVideoEngine.start();
                    }
                });
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void showPreLive(VideoInfo videoInfo) {
        trackEnter("PreLiveEnter", videoInfo);
        // The toggle listener captures this height, so returning from full screen uses the height
        // from when prelive was shown.
        int containerHeight = getHalfScreenVideoHeight();
        // Only a non-empty tidbitsUrl starts prelive playback; otherwise the frame is put in the
        // same status and paused. The PreliveFrame is added in both cases.
        if (mVideoFrame != null && videoInfo != null
            && !TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
            setVideoErrorInfo(
                mContext.getString(R.string.aec),
                videoInfo);
            mVideoFrame.show();
            mVideoFrame.toHalfscreen(containerHeight);
            mVideoFrame.changeStatus(3);
            playStreamUrlByBizcode(videoInfo.bizCode, videoInfo.tidbitsUrl);
            PlayerController2 controller = mVideoFrame.getPlayerController();
            if (controller != null) {
                controller.setDefaultControllerHolder();
                controller.showController(1);
                controller.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                    @Override
                    public boolean toFullScreen() {
                        // toFullScreen and toNormalScreen mirror each other. The landscape flag,
                        // orientation, posted event value and mNeedBack flip together, so change
                        // them as a pair.
                        TBLiveGlobals.sLandScape = true;
                        mVideoFrame.toFullscreen();
                        setScreenOrientation(true);
                        mTBLiveEventCenter.postEvent(
                            "com.taobao.taolive.room.prelive_video_show_full_screen", true);
                        mNeedBack = true;
                        return true;
                    }

                    @Override
                    public boolean toNormalScreen() {
                        TBLiveGlobals.sLandScape = false;
                        mVideoFrame.toHalfscreen(containerHeight);
                        setScreenOrientation(false);
                        mTBLiveEventCenter.postEvent(
                            "com.taobao.taolive.room.prelive_video_show_full_screen", false);
                        mNeedBack = false;
                        return true;
                    }
                });
            }
        } else if (mVideoFrame != null) {
            mVideoFrame.changeStatus(3);
            mVideoFrame.pausePlay();
        }
        PreliveFrame preliveFrame = new PreliveFrame(mContext, (ViewStub) mRootView.findViewById(R.id.bpq),
                                                     containerHeight);
        mComponentManager.addComponent(preliveFrame);
        setScreenOrientation(false);
    }

    /**
     * 根据name获取component
     */
    public IComponent getComponentByName(String name) {
        if (mComponentManager != null) {
            return mComponentManager.getComponentByName(name);
        }
        return null;
    }

    /**
     * A null frame is ignored and leaves the current state untouched. Otherwise the video is laid
     * out first, then the frame is added and scrolling is reset.
     */
    public void showHalfScreen(BaseFrame baseFrame) {
        if (baseFrame == null) {
            return;
        }
        mBaseFrame = baseFrame;
        mShowHalfScreenLive = true;

        if (TaoLiveConfig.showNewBrandLive() && null != mVideoFrame) {
            int containerHeight = getHalfScreenVideoHeight();
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);

            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            int marginTopValue = mContext.getResources().getDimensionPixelSize(R.dimen.vk);

            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.positionForVideo)) {
                // positionForVideo is a ratio of the screen max width. For example, width 1080 and
                // ratio 0.2 give a top margin of 216.
                float positionRatio = StringUtil.parseFloat(videoInfo.positionForVideo);
                int dynamicMarginTopValue = (int) (AndroidUtils.getScreenMaxWidth() * positionRatio);

                // The dynamic margin is kept only if margin plus video height plus cutout fits the
                // screen max width. For example, 216 + 608 + 80 = 904 ≤ 1080 is kept. Otherwise
                // the dimen default stays.
                if (dynamicMarginTopValue + containerHeight + mCutoutHeight
                    <= AndroidUtils.getScreenMaxWidth()) {
                    // 防出屏处理
                    marginTopValue = dynamicMarginTopValue;
                }
            }

            frameParams.topMargin = marginTopValue;

            mVideoFrame.updateLayout(frameParams);

            //set background
            if (mBaseFrame instanceof FullScreenFrame) {
                ((FullScreenFrame) mBaseFrame).setBackView(mVideoFrame.getContentView());
            }

            if (videoInfo != null) {
                setBackgroundImage(videoInfo.backgroundImageURL);
            }

        } else if (null != mVideoFrame) {
            int containerHeight = getHalfScreenVideoHeight();
            mVideoFrame.toHalfscreen(containerHeight);
        }
        mComponentManager.addComponent(baseFrame);
        setScreenOrientation(false);
        if (mScrollableLayout != null) {
            mScrollableLayout.enableScroll(mCanScroll);
            mScrollableLayout.resetState();
        }
    }

    private void showCustomServiceScreen(FullScreenCustomServiceFrame customServiceFrame) {
        if (customServiceFrame == null) {
            return;
        }
        // The custom service screen is full screen, so the half-screen flag is cleared before the
        // frame is added.
        mShowHalfScreenLive = false;
        mComponentManager.addComponent(customServiceFrame);
        if (mVideoFrame != null) {
            mVideoFrame.toFullscreen();
            customServiceFrame.setBackView(mVideoFrame.getContentView());
        }
        setScreenOrientation(false);
    }

    private FullScreenCustomServiceFrame setupFullScreenCustomServiceFrame() {
        FullScreenCustomServiceFrame fullScreenCustomServiceFrame = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            // Status 0 or 3 builds the live frame and hides the player controller. Status 1 builds
            // the replay frame. Any other status, or no video info, returns null, which
            // showCustomServiceScreen ignores.
            if (videoInfo.status == 0
                || videoInfo.status == 3) {
                fullScreenCustomServiceFrame = new CustomServiceLiveFrame(mContext, false);
                fullScreenCustomServiceFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));

                PlayerController2 controller = null;
                if (mVideoFrame != null) {
                    controller = mVideoFrame.getPlayerController();
                }
                if(controller != null){
                    controller.setDefaultControllerHolder();
                    controller.hideController();
                }
            } else if (videoInfo.status == 1) {
                fullScreenCustomServiceFrame = new CustomServiceReplayFrame(mContext, false);
                fullScreenCustomServiceFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
            }
        }
        return fullScreenCustomServiceFrame;
    }

}
