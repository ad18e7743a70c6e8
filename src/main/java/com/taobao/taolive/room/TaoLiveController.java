package com.taobao.taolive.room;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.swipe.consumer.DrawerConsumer;
import com.taobao.taolive.room.ui.shop.TaoliveShopContainer;
import com.taobao.taolive.room.ui.view.CircularProgressBar;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller for one live room page. It is registered as click, event, UI lifecycle, video status,
 * handler and message listener, so the engine and event center call back into it.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * When this is set, every method passes its call and arguments to it and returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public CircularProgressBar mCircularProgressBar;
    /**
     * Zero means playback start is unknown; trackTimeShiftShow then leaves out "timelength".
     */
    public long mPlayStartTime;
    public Activity mContext;
    public OnRoomFinishListener onRoomFinishListener;
    public FrameManager mComponentManager;
    public VideoFrame mVideoFrame;
    public TBLiveVideoEngine mVideoEngine;
    public String mTrackId;
    public ViewGroup mRootView;
    public TaoliveShopContainer shopContainer;
    public long mLiveShopEnterTime;
    public TBLiveEventCenter mTBLiveEventCenter;
    public boolean mHasSwitch;
    public String mId;
    public long mClickCardTime;
    /**
     * 缓冲状态
     */
    public boolean mBuffering = false;
    public long mBufferingStartTime;
    public boolean mFirstFrameRendered = false;
    public boolean isClearScreen = false;
    public boolean isShowLiveShop = false;
    public TBLiveRecEngineV2 mRecEngineV2;
    public View mSwitchTVProgramTransitionView;
    public boolean mIsDisplayCutout = false;
    public int mCutoutHeight = 0;
    public WindowInsets mInsets;
    public int addTop = 0;
    public ValueAnimator valueAnimator;
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    public boolean mNeedBack = false;
    /**
     * What-codes for mHandler. MSG_HOLDER_PM is queued by initVideoEngine and cleared by refresh.
     */
    private static final int MSG_STAY_TIME = 0;
    private static final int MSG_ENTER_ERROR = 1;
    private static final int MSG_INIT_LINK = 2;
    private static final int MSG_HOLDER_PM = 3;
    private static final int MSG_TAOLIVE_DELAY = 4;
    private static final int MSG_SET_VIDEO_COVER_DELAY = 5;
    private static final int MSG_ENABLE_SHOP_LIVE_WRAP = 8;
    private static final int MSG_DISPLAY_SHOP_LIVE_WRAP = 9;
    /**
     * 线上直播间 id
     */
    private static final String TAOLIVE_ONLINE_LIVE_ID = "id=200518454785";
    private static final String TAOLIVE_PRE_LIVE_ID = "id=219181588018";
    public static final String TAG = "TaoLiveController";
    /**
     * Static, so it holds the toString() of the controller whose init ran last, across all
     * instances.
     */
    private static String mCurInstance;
    /**
     * flag for upload stay time
     */
    private boolean mHasSendStayTimeMsg = false;
    private boolean mActivityResume;
    /**
     * cart item id
     */
    private long mAddCartingItemId = 0;
    private boolean mHasDirectPlay = false;
    private View customErrorView;
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
    };
    private String mItemId;
    private String mUserId;
    private String mLiveSource;
    private boolean mLandscapeVideo;
    private String mShareItemId;
    private String mSjsdItemId;
    private JSONObject mExtJson;
    private JSONObject mMediaInfo;
    private String mSpmUrl;
    /**
     * for enter track
     */
    private String mScm, mSharerId, mTrackInfo;
    private String mAliTrackId;
    /**
     * "1" makes initRecEngine build the recommendation engine with true; any other value gives
     * false.
     */
    private String mSwitchRtRcmd = "1";
    private PerformanceMonitor mPerformanceMonitor;
    /**
     * is ui hidden
     */
    private boolean mHideUI;
    private AliUrlImageView mBackgroundImage;
    private BaseFrame mBaseFrame;
    private String mCoverImage;
    private String mDirectPlayUrl;
    private DrawerConsumer mDrawerConsumer;
    private ViewStub mErrorStub;
    private View mErrorView;
    private boolean mForceFullScreen;
    private BaseFrame mFullFrame;
    private GoodItem mGoodItem;
    private TBLiveH265Handler mH265Handler;
    private WeakHandler mHandler;
    private boolean mInSwitchTaoLiveRoom;
    private Map<String, String> mInitParams;
    private long mLastReportTime;
    private long mLastStayTimeStamp;
    private String mLiveoprtId;
    private OnScrollListener mOnScrollListener;
    private HashMap<String, String> mRecEngineParams;
    private TBLiveSDKInitializer mSDKInitializer;
    private String mSceneContext;
    private int mScreenOrientation;
    private AliUrlImageView mScrollableFooterView;
    private AliUrlImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    private long mStartWatchTime;
    private View mSwitchTVProgramNewView;
    private View mSwitchTVProgramNo;
    private View mSwitchTVProgramNormalView;
    private TextView mSwitchTVProgramTitle;
    private View mSwitchTVProgramYes;
    private String mTimeMovingItemId;
    private String mTimeShiftUrl;
    private String mTrackPos;
    private String mTrackRn;
    private VideoViewManager mVideoViewManager;
    private View.OnClickListener onCloseClickListener;
    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;
    private boolean mShowHalfScreenLive = false;
    private boolean mIsAnswering = false;
    private boolean mIsGoodsListShowing = false;
    private boolean is419Error = false;
    private boolean mCanScroll = true;
    private boolean shouldShowCloseBtn = true;

    public interface OnScrollListener {
        void onScrollDown(Map<String, String> params);

        void onScrollUp(Map<String, String> params);
    }

    /**
     * Global live-shop and horizontal-scroll flags are reset before init, so values left by a
     * previous room do not carry into this one.
     */
    public TaoLiveController(Activity activity, String id, String userId, String liveSource, String recommendSource, Map<String, String> initParams) {
        resetGlobalField();
        init(activity, id, userId, liveSource, recommendSource, initParams);
    }

    /**
     * Same as the other constructor, but with no recommend source; null is stored in
     * TBLiveGlobals.
     */
    public TaoLiveController(Activity activity, String id, String userId, String liveSource, Map<String, String> initParams) {
        resetGlobalField();
        init(activity, id, userId, liveSource, null, initParams);
    }


    public void trackTimeShiftShow(String status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackTimeShiftShow.(Ljava/lang/String;)V", new Object[]{this, status});
            return;
        }
        // Reports only while the shared video view is in time-shift status; in any other status
        // nothing is tracked.
        if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            HashMap<String, String> params = new HashMap<>();
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            if (info != null) {
                if (info.broadCaster != null) {
                    params.put("account_id", info.broadCaster.accountId);
                }
                params.put("feed_id", info.liveId);
            }
            // Duration in milliseconds as a decimal string. For example, a start of 10000 and a
            // current time of 25000 give "15000".
            if (mPlayStartTime > 0) {
                params.put("timelength", Long.toString((System.currentTimeMillis() - mPlayStartTime)));
            }
            params.put("status", status);
            TrackUtils.trackShow("Show-TimeShiftLength", params);
        }
    }

    public interface OnRoomFinishListener {
        void onFinish();
    }

    private void init(Activity activity, String id, String userId, String liveSource, String recommendSource, Map<String, String> initParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, activity, id, userId, liveSource, recommendSource, initParams});
            return;
        }
        // Globals, the handler, the component manager and the SDK are all set up before initAll
        // runs. mTrackId is read only after initAll returns.
        Log.e("TaoLiveRoomTest", "activity onCreate:" + System.currentTimeMillis());
        mContext = activity;
        TBLiveGlobals.setWeexStaticDegrade(false);
        mId = id;
        mUserId = userId;
        mLiveSource = liveSource;
        mInitParams = initParams;
        TBLiveGlobals.setRecommendSource(recommendSource);

        TBLiveGlobals.setLiveInitParams(mInitParams);
        TBLiveGlobals.setLiveSource(mLiveSource);
        mPerfomenceTrackManager.pageInitBegin();
        mPerformanceMonitor = new PerformanceMonitor();
        mPerformanceMonitor.start("kPageInit", "");
        checkDisplayCutout();
        TBLiveVideoStatusWatcher.setRunning(true);
        // Marks this instance as the current one.
        mCurInstance = toString();
        mHandler = new WeakHandler(this);
        mComponentManager = new FrameManager(activity);
        mSDKInitializer = TBLiveSDKInitializer.getInstance();
        mSDKInitializer.init();
        if (GardeLixAdapters.getFreeDataFlow() != null) {
            GardeLixAdapters.getFreeDataFlow().enableCheckFreeData(true);
        }
        initAll(false);
        mPerfomenceTrackManager.pageInitFinish(mTrackId);
        // The analyzer is created only in debuggable builds; otherwise wxAnalyzerDelegate stays
        // null.
        if (AndroidUtils.isApkDebuggable()) {
            wxAnalyzerDelegate = new TLiveWXAnalyzerDelegate(activity);
            wxAnalyzerDelegate.onCreate();
        }
    }

    private void resetGlobalField() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetGlobalField.()V", new Object[]{this});
            return;
        }
        TBLiveGlobals.disableLiveShop = false;
        TBLiveGlobals.disableHorizontalScroll = false;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return mRootView;
    }

    /**
     * Requires init to have set mContext.
     */
    private Intent getIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getIntent.()Landroid/content/Intent;", new Object[]{this});
        }
        return mContext.getIntent();
    }

    public void processGoToDetailAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processGoToDetailAction.()V", new Object[]{this});
            return;
        }
        // Nothing is sent unless trade messages are enabled in config and video info exists.
        if (TaoLiveConfig.sendTradeMessage()) {
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            if (info != null) {
                InteractBusiness.sendStudioMessage(info.topic, 10010, null, null, null);
            }
        }
    }

    /**
     * Sends a common tips message about the current visitor to the room topic.
     */
    public void processGoToBulkDetailAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processGoToBulkDetailAction.()V", new Object[]{this});
            return;
        }
        if (TaoLiveConfig.sendTradeMessage()) {
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            if (info != null) {
                LiveCommonTipsMsg tipsMessage = new LiveCommonTipsMsg();
                // The nick is passed through hideNick before it goes into the room message.
                tipsMessage.userNick = StringUtil.hideNick(GardeLixAdapters.getLoginAdapter().getNick());
                tipsMessage.userId = GardeLixAdapters.getLoginAdapter().getUserId();
                // Identity from the mess info data takes priority; the video info identity is used
                // only when that is missing.
                if (LiveDetailMessInfo.sMessInfoData != null && LiveDetailMessInfo.sMessInfoData.visitorIdentity != null) {
                    tipsMessage.identify = LiveDetailMessInfo.sMessInfoData.visitorIdentity;
                } else {
                    tipsMessage.identify = info.visitorIdentity;
                }
                tipsMessage.text = mContext.getString(R.string.acp);
                tipsMessage.bgColor = "#ff2851";
                InteractBusiness.sendStudioMessage(info.topic, 10055,  JSON.toJSONString(tipsMessage), null, null);
            }
        }
    }

    public void processAddCartAction(boolean success) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processAddCartAction.(Z)V", new Object[]{this, new Boolean(success)});
            return;
        }
        // A failure only shows a toast. A success posts the add-cart event only when an item id
        // was recorded; an id of 0 sends nothing.
        if (!success) {
            Toast.makeText(mContext, mContext.getString(R.string.ag4), Toast.LENGTH_SHORT).show();
        } else if (mAddCartingItemId != 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart", Long.valueOf(mAddCartingItemId));
        }
    }

    public void refresh(String liveId, String userId, String liveSource, Map<String, String> initParams, boolean realRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Z)V", new Object[]{this, liveId, userId, liveSource, initParams, new Boolean(realRefresh)});
            return;
        }
        // Pause, cancel the pending holder message, and restart the init monitor before deciding
        // whether this is a real switch, so every path starts a new measurement.
        onPause();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HOLDER_PM);
        }
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }
        mPerformanceMonitor = new PerformanceMonitor();
        mPerformanceMonitor.start("kPageInit", "");
        if (mPerfomenceTrackManager != null) {
            // Flushes tracking under the previous mTrackId before any field is replaced.
            mPerfomenceTrackManager.send(mTrackId);
        }
        // Without realRefresh, the same user id, or failing that the same live id, only resumes
        // playback. Empty ids never match, so they always fall through to a full rebuild.
        if (!TextUtils.isEmpty(userId) && userId.equals(mUserId) && !realRefresh) {
            if (mVideoFrame != null) {
                mVideoFrame.resumePlay();
            }
            return;
        }
        if (!TextUtils.isEmpty(liveId) && liveId.equals(mId) && !realRefresh) {
            if (mVideoFrame != null) {
                mVideoFrame.resumePlay();
            }
            return;
        }
        // Full rebuild: old components and room info are torn down and leave and page tracking are
        // sent. onResume still runs while mId and the other fields hold the previous room.
        ComponentListInfo.getInstance().destory();
        if (mComponentManager != null) {
            mComponentManager.onDestroy();
        }
        if (mVideoEngine != null) {
            mVideoEngine.destroyRoomInfo();
        }
        trackLeave();
        TrackUtils.pageDisAppear(mContext);
        TrackUtils.pageAppear(mContext);
        onResume();

        mId = liveId;
        mUserId = userId;
        mLiveSource = liveSource;
        mInitParams = initParams;
        TBLiveGlobals.setLiveInitParams(mInitParams);
        TBLiveGlobals.setLiveSource(mLiveSource);
        // The video status is reset to normal so a time-shift or other status from the old room
        // does not survive. initAll(true) marks this as a refresh.
        VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        initAll(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
            return;
        }
        // Posts only on a real change. mScreenOrientation starts at 0, which is neither portrait
        // nor landscape, so the first call always posts.
        if (mScreenOrientation != newConfig.orientation) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.screen_orientation_changed", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            mScreenOrientation = newConfig.orientation;
            /**
             * 需要重新适配刘海屏
             */
            adaptDisplayCutout();
        }
    }

    public void setScreenOrientation(boolean sLandScape) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScreenOrientation.(Z)V", new Object[]{this, new Boolean(sLandScape)});
            return;
        }
        // The global flag is always set. The requested orientation changes only when it is
        // currently the opposite fixed value; other requested values are left as they are.
        TBLiveGlobals.sLandScape = sLandScape;
        if (sLandScape) {
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else {
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void initVideoEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initVideoEngine.()V", new Object[]{this});
            return;
        }
        // The engine singleton is fetched and the status listener registered only once per
        // controller. The message listener is registered on every call.
        if (mVideoEngine == null) {
            mVideoEngine = TBLiveVideoEngine.getInstance();
            mVideoEngine.registerStatusChangeListener(this);
        }
        mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                IpChange ipChange = $ipChange;
                // Only message types 1004, 1039 and 1058 reach onMessageReceived.
                return (ipChange != null && ipChange instanceof IpChange) ? ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(type)})).booleanValue() : type == 1004 || type == 1039 || type == 1058;
            }
        });
        // mtopBegin is recorded before params are set and the engine starts, so the timing covers
        // the whole start.
        mPerfomenceTrackManager.mtopBegin(mTrackId);
        mVideoEngine.setParams(mId, mUserId, mItemId, mTimeMovingItemId, mSjsdItemId, mExtJson);

        if (TaoLiveConfig.enableHolderPM()) {
            // Holder mode is used only when the device level is 2, and only then is MSG_HOLDER_PM
            // queued for 3000 ms later.
            boolean holder = (TBLiveGlobals.getDeviceLevel() == 2);
            mVideoEngine.holderPM(holder);

            if (mHandler != null && holder) {
                mHandler.sendEmptyMessageDelayed(MSG_HOLDER_PM, 3000);
            }
        }
        // Starts last, after the params and holder mode are in place.
        mVideoEngine.start();
    }

    private void initRecEngine(String requestId, Map<String, String> initParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initRecEngine.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, initParams});
            return;
        }
        // The engine is created once. Its flag is fixed by mSwitchRtRcmd at that moment, and later
        // changes to it have no effect.
        if (mRecEngineV2 == null) {
            mRecEngineV2 = new TBLiveRecEngineV2("1".equals(mSwitchRtRcmd));
        }

        // The params map is reused across calls, so keys are overwritten but never removed.
        if (mRecEngineParams == null) {
            mRecEngineParams = new HashMap<>();
        }

        // With null initParams nothing is added, and mInitParams is not touched.
        if (initParams != null) {
            mRecEngineParams.put("entryLiveId", initParams.get("id"));
            // A non-empty requestId takes priority over the "livesource" init param as the entry
            // source.
            if (!TextUtils.isEmpty(requestId)) {
                mRecEngineParams.put("entryLiveSource", requestId);
            } else {
                mRecEngineParams.put("entryLiveSource", initParams.get("livesource"));
            }
            mRecEngineParams.put("entrySjsdItemId", initParams.get("sjsdItemId"));
            mRecEngineParams.put("entryTimeShiftItemId", initParams.get("timeMovingItemId"));
            mRecEngineParams.put("appkey", GardeLixAdapters.getApplicationAdapter().getAppKey());
            mRecEngineParams.put("queryKey", initParams.get("queryKey"));
            // The same millisecond string goes into both maps so the two carry the same entry
            // trace. mInitParams must be non-null and mutable here.
            String entryTraceId = String.valueOf(System.currentTimeMillis());
            mRecEngineParams.put("entryTraceId", entryTraceId);
            mInitParams.put("entryTraceId", entryTraceId);
        }
    }
}
