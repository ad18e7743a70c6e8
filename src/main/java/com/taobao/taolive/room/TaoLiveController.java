/*
 * Runs one live-room screen, from the launch parameters to teardown. The constructor clears two
 * global switches and calls init, which creates the handler, the frame manager and the SDK. It
 * then calls initAll, which parses the parameters into fields and TBLiveGlobals, inflates the root
 * view, starts the video engine and may start playback from a direct URL before any room data
 * arrives. When the engine reports status 1, onStatusChange passes the room model through
 * redirRoom and showByStatus. Those choose the live, replay, pre-live or missing-room path, and
 * that path installs a full-screen, half-screen or custom-service frame. Later changes arrive
 * through onEvent, onMessageReceived, handleMessage and the lifecycle methods; a vertical swipe or
 * a switch-room event re-enters refresh and initAll(true) on the same instance, so much shared
 * state in static TBLiveGlobals fields is rewritten in place and the order of initParams,
 * updateParams and the show methods decides what later readers see.
 */
package com.taobao.taolive.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.utils.AliPlayYoukuUrl;
import com.taobao.etao.R;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.gardelix.aliliveframework.frame.IComponent;
import com.taobao.taolive.double12.frame.FullScreenForStaticFrame;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngine;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.swipe.ISwipeListener;
import com.taobao.taolive.room.swipe.SmartSwipe;
import com.taobao.taolive.room.swipe.SmartSwipeWrapper;
import com.taobao.taolive.room.swipe.consumer.DrawerConsumer;
import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.FullScreenLiveFrame;
import com.taobao.taolive.room.ui.FullScreenReplayForStaticFrame;
import com.taobao.taolive.room.ui.FullScreenReplayFrame;
import com.taobao.taolive.room.ui.SupportDisplayCutout;
import com.taobao.taolive.room.ui.customservice.CustomServiceLiveFrame;
import com.taobao.taolive.room.ui.customservice.CustomServiceReplayFrame;
import com.taobao.taolive.room.ui.customservice.FullScreenCustomServiceFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveFrame;
import com.taobao.taolive.room.ui.pk.ToastUtils;
import com.taobao.taolive.room.ui.shop.TaoliveShopContainer;
import com.taobao.taolive.room.ui.view.CircularProgressBar;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.BlurUtils;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.ABTestUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.NetUtils;
import com.taobao.taolive.sdk.utils.VideoStatus;
import telnenor.com.unwbase.UNWManager;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller for one live room page. It is registered as click, event, UI lifecycle, video status,
 * handler and message listener, so the engine and event center call back into it.
 * <p>
 * Controller for one live room page. It reads launch parameters, builds the root view and moves
 * between rooms on vertical swipes using the recommendation engine.
 * <p>
 * Drives one live room: video frame, cover and background images, display-cutout handling, the
 * shop drawer and startup redirects. Every method first reads $ipChange; when it is set, the call
 * is forwarded through ipc$dispatch with the method signature and the local body does not run.
 * <p>
 * Drives one live room page. It forwards activity lifecycle calls to the component manager, the
 * video frame and the analyzer delegate, and it owns the tracking of page enter and leave.
 * <p>
 * This class drives one live room. It routes event-center events to the video frame, the widgets,
 * the shop drawer and the up/down room switcher, and it handles switching between landscape and
 * portrait.
 * <p>
 * Drives a live room screen. It handles the close button and the back key, reacts to room events
 * and live messages, and runs the transition shown when the room switches to another program.
 * <p>
 * 直播controller
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * When this is set, every method passes its call and arguments to it and returns without
     * running its own body.
     *
     * When $ipChange is set, every method here forwards its call to ipc$dispatch with its name and
     * descriptor string and skips its own body. Each descriptor string must match that method's
     * real signature.
     *
     * When $ipChange is set, every method hands its call and arguments to it and skips its own
     * body; otherwise the body below runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Progress ring inside the program-switch overlay, driven from 0 to 100 by valueAnimator. It
     * stays null until showSwitchTVProgramTransitionView first inflates that overlay.
     */
    public CircularProgressBar mCircularProgressBar;
    /**
     * Wall-clock start of the current play attempt. It is set when checkDirectPlay starts a launch
     * URL, or when room data arrives without one. trackTimeShiftShow reports now minus this value,
     * and leaves the length out while it is still 0.
     */
    public long mPlayStartTime;
    /**
     * Host activity. It supplies the intent, the window and its insets, the requested orientation,
     * resources for toasts and drawables, and finish() whenever no OnRoomFinishListener is set.
     */
    public Activity mContext;
    /**
     * When non-null, the exit paths in this class call onFinish on it instead of
     * mContext.finish(), so the host decides how the room goes away.
     */
    public OnRoomFinishListener onRoomFinishListener;
    /**
     * Created once in init and never replaced. The show methods add frames to it, and onDestroy on
     * it is used both at teardown and to drop the current frames before a new layout is built, so
     * it must stay usable after onDestroy.
     */
    public FrameManager mComponentManager;
    /**
     * component container
     */
    public VideoFrame mVideoFrame;
    /**
     * Shared engine taken from TBLiveVideoEngine.getInstance(). This controller registers as its
     * status listener once and as its message listener on every initVideoEngine call. It destroys
     * the engine only while it is still the instance named in mCurInstance.
     */
    public TBLiveVideoEngine mVideoEngine;
    /**
     * Key under which performance data is tracked: the room id, or the user id when the room id is
     * empty. initParams recomputes it for every room.
     */
    public String mTrackId;
    /**
     * Root view inflated by initBaseView. Most view lookups go through it, so any method that
     * reads it needs initBaseView to have run first; on a refresh the same root is reused.
     */
    public ViewGroup mRootView;
    /**
     * Drawer content shown from the right. initShopContainer creates it lazily at 82% of the
     * screen width, and it survives refreshes.
     */
    public TaoliveShopContainer shopContainer;
    public long mLiveShopEnterTime;
    /**
     * Set once in initAll after registering this controller as an observer. onDestroy clears it
     * after unregistering; other code reaches the same center through
     * TBLiveEventCenter.getInstance().
     */
    public TBLiveEventCenter mTBLiveEventCenter;
    /**
     * Guard for the program-switch countdown. The navigation runs once, whichever comes first: the
     * animation ends, the Yes button cancels it, or the No button reloads the current room.
     */
    public boolean mHasSwitch;
    /**
     * Current room id. It starts from the constructor argument, is replaced by refresh, and is
     * then overwritten by updateParams with the id from the loaded room info.
     */
    public String mId;
    public long mClickCardTime;
    /**
     * 缓冲状态
     */
    public boolean mBuffering = false;
    public long mBufferingStartTime;
    /**
     * Reset to false by each initParams. The enter-error report in handleMessage fires only while
     * it is false, and checkDirectPlay passes it into setVideoCoverImage to decide whether a late
     * blur may still set the cover.
     */
    public boolean mFirstFrameRendered = false;
    /**
     * Mirrors the last clean_screen event. The clear tap in the scroll layout posts its inverse,
     * so one tap toggles it.
     */
    public boolean isClearScreen = false;
    public boolean isShowLiveShop = false;
    /**
     * Source of the previous and next rooms for vertical swipes. initRecEngine creates it once per
     * controller, and onDestroy stops it.
     */
    public TBLiveRecEngineV2 mRecEngineV2;
    /**
     * Overlay for a program switch. It is inflated once and added to its container each time a
     * switch is shown; the fade-out listener removes it again.
     */
    public View mSwitchTVProgramTransitionView;
    /**
     * True only when the first layout pass found a real cutout. adaptDisplayCutout does nothing
     * while it is false, even when addTop made the globals report a cutout.
     */
    public boolean mIsDisplayCutout = false;
    /**
     * Cutout height in pixels, measured from the window insets. In portrait it is added to the
     * close button margin; it is also handed to the live frames and the shop container.
     */
    public int mCutoutHeight = 0;
    /**
     * Root window insets captured on the first layout change. Once non-null, later layout passes
     * skip the measurement entirely.
     */
    public WindowInsets mInsets;
    /**
     * Extra top inset, starting at 0. When positive, it marks the screen as having a cutout of
     * this height, even where the insets report none.
     */
    public int addTop = 0;
    /**
     * Countdown for a switch to a new program. It is recreated on each such switch, and both
     * overlay buttons cancel it.
     */
    public ValueAnimator valueAnimator;
    /**
     * Collects page-init, request, parse, player and render timings keyed by mTrackId. They are
     * sent on refresh and in onStop.
     */
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    /**
     * 1min
     */
    public boolean mNeedBack = false;
    /**
     * Handler message codes. handleMessage and most senders use the literal values 0 to 5 rather
     * than these names, so a change here must be made in both places.
     */
    private static final int MSG_STAY_TIME = 0;
    private static final int MSG_ENTER_ERROR = 1;
    private static final int MSG_INIT_LINK = 2;
    private static final int MSG_HOLDER_PM = 3;
    private static final int MSG_TAOLIVE_DELAY = 4;
    private static final int MSG_SET_VIDEO_COVER_DELAY = 5;
    /**
     * Codes 8 and 9 are scheduled and removed by onEvent for re-enabling and showing the shop
     * drawer.
     */
    private static final int MSG_ENABLE_SHOP_LIVE_WRAP = 8;
    private static final int MSG_DISPLAY_SHOP_LIVE_WRAP = 9;
    /**
     * 线上直播间 id
     */
    private static final String TAOLIVE_ONLINE_LIVE_ID = "id=200518454785";
    /**
     * taoLiveDegrade compares "id=" plus the room id with these same two literal strings instead
     * of reading the constants, so a change here must be mirrored there.
     */
    private static final String TAOLIVE_PRE_LIVE_ID = "id=219181588018";
    public static final String TAG = "TaoLiveController";
    /**
     * Static identity string of the controller whose init ran last. onStop and onDestroy compare
     * it with toString(), so that with two controllers alive only the latest one stops the frame
     * and destroys the shared view manager, engine and SDK initializer.
     */
    private static String mCurInstance;
    /**
     * flag for upload stay time
     */
    private boolean mHasSendStayTimeMsg = false;
    /**
     * True between onResume and onPause. switchTaoLiveRoom ignores switch messages while it is
     * false.
     */
    private boolean mActivityResume;
    /**
     * cart item id
     */
    private long mAddCartingItemId = 0;
    /**
     * Set once checkDirectPlay has started a launch URL. showLive then skips its own playStreamUrl
     * for status 0, and showByStatus skips enableRenderType because checkDirectPlay already called
     * it.
     */
    private boolean mHasDirectPlay = false;
    /**
     * Error view supplied by the host. When it is set, showError adds it to a container and
     * inflates a different stub layout, and it skips the built-in text and retry button.
     */
    private View customErrorView;
    /**
     * Listener registered with VideoViewManager in initAll and unregistered in onDestroy. The same
     * instance must be used for both calls for the unregister to match.
     */
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
    };
    private String mItemId;
    private String mUserId;
    /**
     * Live source from the caller. initParams replaces it with a non-empty livesource parameter,
     * and it is published to TBLiveGlobals.
     */
    private String mLiveSource;
    /**
     * From the landScape launch parameter and later from room info. While it is true,
     * checkDirectPlay sizes the frame to half screen before the room data arrives.
     */
    private boolean mLandscapeVideo;
    private String mShareItemId;
    /**
     * Item id passed to the engine request. It comes from sjsdItemId, or, when that is empty, from
     * the bubble goods JSON or the goodInfoWeitao JSON.
     */
    private String mSjsdItemId;
    /**
     * Parsed liveDetailExtJson. It keeps its previous value when the parameter is missing or fails
     * to parse.
     */
    private JSONObject mExtJson;
    /**
     * Parsed customPlayCtrlParams. It is the source of the direct play URL and, when
     * timePointPlayUrl is absent, of the time-shift URL.
     */
    private JSONObject mMediaInfo;
    private String mSpmUrl;
    /**
     * for enter track
     */
    private String mScm, mSharerId, mTrackInfo;
    private String mAliTrackId;
    /**
     * Flag handed to the rec engine constructor. It holds "1" and this class never changes it.
     */
    private String mSwitchRtRcmd = "1";
    /**
     * Times page init under the key kPageInit. It is cancelled and replaced on each refresh, and
     * cancelled in onStop.
     */
    private PerformanceMonitor mPerformanceMonitor;
    /**
     * is ui hidden
     */
    private boolean mHideUI;
    /**
     * Full-screen background image. setBackgroundImage shows it and initContainerView hides it
     * again before each new layout.
     */
    private AliUrlImageView mBackgroundImage;
    /**
     * Frame last passed to showHalfScreen or showFullScreen. getUbeeContainer reads it.
     */
    private BaseFrame mBaseFrame;
    private String mCoverImage;
    /**
     * URL played before the room data arrives: the direct URL from media info, or the time-shift
     * URL when one survives initParams. While it is set and the network is up, showError returns
     * without showing anything.
     */
    private String mDirectPlayUrl;
    /**
     * Swipe consumer that hosts the shop drawer. initShopView creates it once, and it stays in
     * place across refreshes.
     */
    private DrawerConsumer mDrawerConsumer;
    private ViewStub mErrorStub;
    /**
     * Inflated from its stub on the first showError and reused by later calls; hideError only
     * toggles its visibility.
     */
    private View mErrorView;
    /**
     * From the forceFullScreen parameter and later videoInfo.fullScreen. While true, a landscape
     * room gets the full-screen layout instead of half screen.
     */
    private boolean mForceFullScreen;
    private BaseFrame mFullFrame;
    private GoodItem mGoodItem;
    /**
     * Created lazily the first time a live stream URL is chosen, and destroyed in onDestroy. It
     * turns room info and a URL type into the play URL and its definition.
     */
    private TBLiveH265Handler mH265Handler;
    /**
     * WeakHandler that delivers to handleMessage. All delayed work runs through it: stay-time
     * reports, the enter-error check, link init, the holder-PM release, delayed room switches and
     * the cover retry.
     */
    private WeakHandler mHandler;
    /**
     * Blocks overlapping switch messages. It is set when a switch is accepted and cleared when a
     * live room is shown again.
     */
    private boolean mInSwitchTaoLiveRoom;
    /**
     * Launch parameters of the current room. initParams, initRecEngine and backToLive all write
     * into this map, so it must be a mutable map.
     */
    private Map<String, String> mInitParams;
    /**
     * Time of the last stay-time report. trackLeave reports the seconds since this time.
     */
    private long mLastReportTime;
    /**
     * Set by commitEnter. getTimeStep measures the stay from it.
     */
    private long mLastStayTimeStamp;
    private String mLiveoprtId;
    private OnScrollListener mOnScrollListener;
    /**
     * Entry context for the rec engine. initRecEngine fills it, and it is passed to the engine's
     * init when the updownswitch.init event arrives.
     */
    private HashMap<String, String> mRecEngineParams;
    private TBLiveSDKInitializer mSDKInitializer;
    /**
     * Nanosecond timestamp string made on each onResume. It ties commitEnter and the matching
     * commitLeave of one visible period together.
     */
    private String mSceneContext;
    /**
     * Last orientation seen. initAll seeds it from the requested orientation, and
     * onConfigurationChanged compares it with the new configuration's orientation.
     */
    private int mScreenOrientation;
    private AliUrlImageView mScrollableFooterView;
    private AliUrlImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    /**
     * Set at the end of each initAll. Swipe tracking, the rec-engine context and the leave event
     * measure watch time from it.
     */
    private long mStartWatchTime;
    private View mSwitchTVProgramNewView;
    private View mSwitchTVProgramNo;
    private View mSwitchTVProgramNormalView;
    private TextView mSwitchTVProgramTitle;
    private View mSwitchTVProgramYes;
    private String mTimeMovingItemId;
    /**
     * Time-shift URL. A non-empty value means the room opened in time-shift mode; isTimeShift
     * reads it, and so does the page track.
     */
    private String mTimeShiftUrl;
    /**
     * mTrackRn and mTrackPos are read only on first entry, sent with the first page track in
     * showByStatus, and then cleared, so later rooms never repeat them.
     */
    private String mTrackPos;
    private String mTrackRn;
    private VideoViewManager mVideoViewManager;
    private View.OnClickListener onCloseClickListener;
    /**
     * Created only in debuggable builds. The lifecycle calls check it for null; the static frames
     * receive it as it is, possibly null.
     */
    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;
    /**
     * True while the half-screen layout is shown. switchToLandscape requires it to be true, and
     * switchToPortrait requires it to be false.
     */
    private boolean mShowHalfScreenLive = false;
    /**
     * Set by the million_common_answering event. While it is true, the back key opens the exit
     * dialog instead of leaving.
     */
    private boolean mIsAnswering = false;
    /**
     * Set by the goods_list_showing event. While it is true, the back key only posts
     * hide_goods_list.
     */
    private boolean mIsGoodsListShowing = false;
    /**
     * Set when the engine fails with the anti-attack error code. The next onResume shows a toast
     * and clears it.
     */
    private boolean is419Error = false;
    /**
     * Vertical-scroll state saved by showFullScreen before it disables scrolling. showHalfScreen
     * restores it, and the up/down switch events set it directly.
     */
    private boolean mCanScroll = true;
    /**
     * Whether the host supports the close button, read in initContainerView. Every path that shows
     * the close button keeps it hidden when this is false.
     */
    private boolean shouldShowCloseBtn = true;

    /**
     * Host callback for vertical room switches. It receives the parameter map parsed from the new
     * room URL; onScrollUp is called for the previous room and onScrollDown for the next.
     */
    public interface OnScrollListener {
        void onScrollDown(Map<String, String> params);

        void onScrollUp(Map<String, String> params);
    }

    /**
     * Clears the global shop and horizontal-scroll switches before init, so settings left by an
     * earlier room do not carry into this one.
     */
    public TaoLiveController(Activity activity, String id, String userId, String liveSource, String recommendSource, Map<String, String> initParams) {
        resetGlobalField();
        init(activity, id, userId, liveSource, recommendSource, initParams);
    }

    /**
     * Same as the other constructor but with no recommend source; init stores that null into
     * TBLiveGlobals.
     */
    public TaoLiveController(Activity activity, String id, String userId, String liveSource, Map<String, String> initParams) {
        resetGlobalField();
        init(activity, id, userId, liveSource, null, initParams);
    }


    /**
     * Reports how long time-shift playback ran. It does nothing unless the shared video view is in
     * time-shift status. For example, mPlayStartTime 10000 and now 25000 report timelength
     * "15000"; while mPlayStartTime is 0 the length is left out and only status and ids are sent.
     */
    public void trackTimeShiftShow(String status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackTimeShiftShow.(Ljava/lang/String;)V", new Object[]{this, status});
            return;
        }
        if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            HashMap<String, String> params = new HashMap<>();
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            if (info != null) {
                if (info.broadCaster != null) {
                    params.put("account_id", info.broadCaster.accountId);
                }
                params.put("feed_id", info.liveId);
            }
            if (mPlayStartTime > 0) {
                params.put("timelength", Long.toString((System.currentTimeMillis() - mPlayStartTime)));
            }
            params.put("status", status);
            TrackUtils.trackShow("Show-TimeShiftLength", params);
        }
    }

    /**
     * Called instead of finishing the activity when the room redirects away.
     *
     * This listener is called when the room should close, in place of finishing the hosting
     * activity.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }

    /**
     * Must run before any other method, because it creates mHandler and mComponentManager, which
     * later code uses without null checks. It also records this controller in mCurInstance, which
     * decides teardown ownership.
     */
    private void init(Activity activity, String id, String userId, String liveSource, String recommendSource, Map<String, String> initParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, activity, id, userId, liveSource, recommendSource, initParams});
            return;
        }
        Log.e("TaoLiveRoomTest", "activity onCreate:" + System.currentTimeMillis());
        mContext = activity;
        // The static-degrade flag is cleared for the new page; onWeexDegrade sets it and
        // showByStatus clears it again once a live or replay room is shown.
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
        // This only installs a layout listener on API 23 and above. The cutout values arrive
        // later, on the first layout pass.
        checkDisplayCutout();
        TBLiveVideoStatusWatcher.setRunning(true);
        // From here on this controller owns teardown of the shared engine, view manager and SDK
        // initializer; see onStop and onDestroy.
        mCurInstance = toString();
        mHandler = new WeakHandler(this);
        mComponentManager = new FrameManager(activity);
        mSDKInitializer = TBLiveSDKInitializer.getInstance();
        mSDKInitializer.init();
        // Free-data checking is switched on only when the adapter provides that service.
        if (GardeLixAdapters.getFreeDataFlow() != null) {
            GardeLixAdapters.getFreeDataFlow().enableCheckFreeData(true);
        }
        // initAll(false) is the first-entry path; unlike a refresh, it also builds the rec engine
        // and the root view.
        initAll(false);
        mPerfomenceTrackManager.pageInitFinish(mTrackId);
        // The analyzer delegate exists only in debuggable builds.
        if (AndroidUtils.isApkDebuggable()) {
            wxAnalyzerDelegate = new TLiveWXAnalyzerDelegate(activity);
            wxAnalyzerDelegate.onCreate();
        }
    }

    /**
     * Runs before init in both constructors.
     */
    private void resetGlobalField() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetGlobalField.()V", new Object[]{this});
            return;
        }
        TBLiveGlobals.disableLiveShop = false;
        TBLiveGlobals.disableHorizontalScroll = false;
    }

    /**
     * Returns null until initBaseView runs. On first entry the party-degrade path in initAll
     * returns before the view is built, so the result can stay null.
     */
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return mRootView;
    }

    private Intent getIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getIntent.()Landroid/content/Intent;", new Object[]{this});
        }
        return mContext.getIntent();
    }

    /**
     * Sends a studio message of type 10010 to the room topic. Nothing is sent unless trade
     * messages are enabled in config and room info is already loaded.
     */
    public void processGoToDetailAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processGoToDetailAction.()V", new Object[]{this});
            return;
        }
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
        // Nothing is sent unless trade messages are enabled and room info is loaded; the message
        // type is 10055 and the body is the tips object as JSON.
        if (TaoLiveConfig.sendTradeMessage()) {
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            if (info != null) {
                LiveCommonTipsMsg tipsMessage = new LiveCommonTipsMsg();
                tipsMessage.userNick = StringUtil.hideNick(GardeLixAdapters.getLoginAdapter().getNick());
                tipsMessage.userId = GardeLixAdapters.getLoginAdapter().getUserId();
                // The visitor identity from the loaded mess info wins; the one in VideoInfo is
                // used only when the mess info or its identity is missing.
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

    /**
     * On failure, shows a toast. On success, posts the addcart event with the item id recorded by
     * the last addcarting event; while that id is still 0, nothing is posted.
     */
    public void processAddCartAction(boolean success) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processAddCartAction.(Z)V", new Object[]{this, new Boolean(success)});
            return;
        }
        if (!success) {
            Toast.makeText(mContext, mContext.getString(R.string.ag4), Toast.LENGTH_SHORT).show();
        } else if (mAddCartingItemId != 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart", Long.valueOf(mAddCartingItemId));
        }
    }

    /**
     * Loads another room into this controller. With realRefresh false, a matching user id or room
     * id only resumes playback. The user id is checked first, so a different room id with the same
     * user id also just resumes. Otherwise components and room info are torn down, tracking is
     * closed and reopened, and initAll(true) rebuilds the room from the new fields.
     */
    public void refresh(String liveId, String userId, String liveSource, Map<String, String> initParams, boolean realRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Z)V", new Object[]{this, liveId, userId, liveSource, initParams, new Boolean(realRefresh)});
            return;
        }
        // Pausing first commits the old room's leave event and pauses its playback before anything
        // else changes.
        onPause();
        if (mHandler != null) {
            // A pending holder-PM release is cancelled, because initVideoEngine may schedule a new
            // one for the next room.
            mHandler.removeMessages(MSG_HOLDER_PM);
        }
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }
        mPerformanceMonitor = new PerformanceMonitor();
        mPerformanceMonitor.start("kPageInit", "");
        if (mPerfomenceTrackManager != null) {
            // Performance data for the room being left is sent while mTrackId still names it.
            mPerfomenceTrackManager.send(mTrackId);
        }
        // Early returns keep the current room and its player; none of the fields below change on
        // these paths.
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
        // The component list, the frames and the engine's room info are released before the fields
        // change; initAll(true) rebuilds them.
        ComponentListInfo.getInstance().destory();
        if (mComponentManager != null) {
            mComponentManager.onDestroy();
        }
        if (mVideoEngine != null) {
            mVideoEngine.destroyRoomInfo();
        }
        // Leave tracking reads the old room's info from TBLiveGlobals, so it must run before the
        // new request replaces that info.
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
        // The video view is reset to normal status; initParams moves it back to time-shift status
        // if the new parameters carry a time-shift URL.
        VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        initAll(true);
    }

    /**
     * Posts an orientation event and re-fits the close button only when the orientation actually
     * changed, so repeated configuration changes with the same orientation do nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
            return;
        }
        if (mScreenOrientation != newConfig.orientation) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.screen_orientation_changed", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            mScreenOrientation = newConfig.orientation;
            /**
             * 需要重新适配刘海屏
             */
            adaptDisplayCutout();
        }
    }

    /**
     * Writes the flag to TBLiveGlobals, and requests a rotation only from the opposite fixed
     * orientation. Other requested orientations, such as unspecified or sensor, are left as they
     * are.
     */
    public void setScreenOrientation(boolean sLandScape) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScreenOrientation.(Z)V", new Object[]{this, new Boolean(sLandScape)});
            return;
        }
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

    /**
     * The status listener is registered only when the engine field is first filled. The message
     * listener is registered on every call, including each refresh.
     */
    private void initVideoEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initVideoEngine.()V", new Object[]{this});
            return;
        }
        if (mVideoEngine == null) {
            mVideoEngine = TBLiveVideoEngine.getInstance();
            mVideoEngine.registerStatusChangeListener(this);
        }
        // Only message types 1004, 1039 and 1058 pass this filter and reach onMessageReceived.
        mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange) ? ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(type)})).booleanValue() : type == 1004 || type == 1039 || type == 1058;
            }
        });
        mPerfomenceTrackManager.mtopBegin(mTrackId);
        // The request uses the fields that initParams has just set, so initParams must run before
        // this method.
        mVideoEngine.setParams(mId, mUserId, mItemId, mTimeMovingItemId, mSjsdItemId, mExtJson);

        // With holder PM enabled in config, device level 2 turns it on, and message 3 turns it off
        // again after 3 seconds; any other level turns it off at once.
        if (TaoLiveConfig.enableHolderPM()) {
            boolean holder = (TBLiveGlobals.getDeviceLevel() == 2);
            mVideoEngine.holderPM(holder);

            if (mHandler != null && holder) {
                mHandler.sendEmptyMessageDelayed(MSG_HOLDER_PM, 3000);
            }
        }
        mVideoEngine.start();
    }

    /**
     * Creates the rec engine once and reuses its parameter map, overwriting the entries on later
     * calls. A non-empty requestId replaces the livesource parameter as the entry source. With
     * null initParams, only the engine and the empty map are created.
     */
    private void initRecEngine(String requestId, Map<String, String> initParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initRecEngine.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, initParams});
            return;
        }
        if (mRecEngineV2 == null) {
            mRecEngineV2 = new TBLiveRecEngineV2("1".equals(mSwitchRtRcmd));
        }

        if (mRecEngineParams == null) {
            mRecEngineParams = new HashMap<>();
        }

        if (initParams != null) {
            mRecEngineParams.put("entryLiveId", initParams.get("id"));
            if (!TextUtils.isEmpty(requestId)) {
                mRecEngineParams.put("entryLiveSource", requestId);
            } else {
                mRecEngineParams.put("entryLiveSource", initParams.get("livesource"));
            }
            mRecEngineParams.put("entrySjsdItemId", initParams.get("sjsdItemId"));
            mRecEngineParams.put("entryTimeShiftItemId", initParams.get("timeMovingItemId"));
            mRecEngineParams.put("appkey", GardeLixAdapters.getApplicationAdapter().getAppKey());
            mRecEngineParams.put("queryKey", initParams.get("queryKey"));
            // The same trace id goes into both maps, so recommendation requests and the page
            // parameters carry one value; mInitParams must be mutable for this put.
            String entryTraceId = String.valueOf(System.currentTimeMillis());
            mRecEngineParams.put("entryTraceId", entryTraceId);
            mInitParams.put("entryTraceId", entryTraceId);
        }
    }

    /**
     * Loads room state from mInitParams and publishes it to TBLiveGlobals. When isRefresh is false, rn and
     * pos are also read and the time-shift entry flag can be set. When isRefresh is true, both keep their
     * earlier values.
     */
    private void initParams(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initParams.(Z)V", new Object[]{this, new Boolean(isRefresh)});
            return;
        }
        // Per-room globals are reset before parsing, so a refresh into a room without these values
        // does not keep the previous room's.
        TBLiveGlobals.setTimePlayVideoItem("");
        TBLiveGlobals.setHasShowTimeToast(false);
        TBLiveGlobals.sLandScape = false;
        this.mIsGoodsListShowing = false;
        GoodItem goodItem = null;
        if (this.mInitParams != null) {
            TBLiveGlobals.sTestComponentParams = this.mInitParams.get("testComponentParams");
            // When sjsdItemId is empty, it is filled first from the bubble goods JSON and then
            // from goodInfoWeitao. For example, bubble JSON with itemId "7" gives sjsdItemId "7",
            // and later code reads that value from the map.
            if (TextUtils.isEmpty(this.mInitParams.get("sjsdItemId"))) {
                String bubbleGoodInfoJson = this.mInitParams.get("bubbleGoodInfoJson");
                if (!TextUtils.isEmpty(bubbleGoodInfoJson)) {
                    // A malformed bubble JSON is ignored here and falls through to the
                    // goodInfoWeitao branch.
                    try {
                        goodItem = JSONObject.parseObject(bubbleGoodInfoJson, GoodItem.class);
                    } catch (Exception unused) {
                    }
                }
                if (goodItem != null && !TextUtils.isEmpty(goodItem.itemId)) {
                    this.mInitParams.put("sjsdItemId", goodItem.itemId);
                } else {
                    // The fallback parses goodInfoWeitao as a map and uses it only when it holds a
                    // non-empty itemId.
                    HashMap hashMap = JSONObject.parseObject(this.mInitParams.get("goodInfoWeitao"), HashMap.class);
                    if (!(hashMap == null || TextUtils.isEmpty((CharSequence) hashMap.get("itemId")))) {
                        ((Map) this.mInitParams).put("sjsdItemId", hashMap.get("itemId"));
                    }
                }
            }
            this.mSpmUrl = this.mInitParams.get("spm");
            this.mScm = this.mInitParams.get("scm");
            this.mTrackInfo = this.mInitParams.get("trackInfo");
            this.mLiveoprtId = this.mInitParams.get("liveoprt_id");
            this.mAliTrackId = this.mInitParams.get("clickid");
            String forceFullScreen = this.mInitParams.get("forceFullScreen");
            // Flags parsed this way are true only for a non-empty value that parseBoolean accepts,
            // that is "true" in any letter case; anything else gives false.
            this.mForceFullScreen = !TextUtils.isEmpty(forceFullScreen) && Boolean.parseBoolean(forceFullScreen);
            // A non-empty livesource parameter overrides the source passed to the constructor or
            // to refresh.
            if (!TextUtils.isEmpty(this.mInitParams.get("livesource"))) {
                this.mLiveSource = this.mInitParams.get("livesource");
            }
            if (!isRefresh) {
                this.mTrackRn = this.mInitParams.get("rn");
                this.mTrackPos = this.mInitParams.get("pos");
            }
            this.mShareItemId = this.mInitParams.get("shareItemId");
            this.mItemId = this.mInitParams.get("itemid");
            this.mSharerId = this.mInitParams.get("sharerId");
            this.mTimeMovingItemId = this.mInitParams.get("timeMovingItemId");
            this.mSjsdItemId = this.mInitParams.get("sjsdItemId");
            String hideUI = this.mInitParams.get("hideUI");
            this.mHideUI = !TextUtils.isEmpty(hideUI) && Boolean.parseBoolean(hideUI);
            String hideDynamic = this.mInitParams.get("hideDynamic");
            TBLiveGlobals.sHideDynamic = !TextUtils.isEmpty(hideDynamic) && Boolean.parseBoolean(hideDynamic);
            // The extra JSON is parsed only when present; a parse failure is printed and keeps the
            // previous value.
            String liveDetailExtJson = this.mInitParams.get("liveDetailExtJson");
            if (!TextUtils.isEmpty(liveDetailExtJson)) {
                try {
                    this.mExtJson = JSON.parseObject(liveDetailExtJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Playback fields are cleared before re-parsing, so a refresh without them does not
            // replay the previous room's stream or cover.
            this.mDirectPlayUrl = null;
            this.mMediaInfo = null;
            this.mCoverImage = null;
            this.mLandscapeVideo = false;
            this.mClickCardTime = 0;
            this.mTimeShiftUrl = this.mInitParams.get("timePointPlayUrl");
            // Everything in this try shares one catch, so an exception partway through leaves the
            // later fields at the cleared values set just above.
            try {
                String customPlayCtrlParams = this.mInitParams.get("customPlayCtrlParams");
                if (!TextUtils.isEmpty(customPlayCtrlParams)) {
                    this.mMediaInfo = JsonUtils.parseObject(customPlayCtrlParams);
                }
                // The explicit timePointPlayUrl wins. timeMovingUrl from media info is used only
                // when that parameter is absent (null), not merely empty.
                if (this.mMediaInfo != null && this.mTimeShiftUrl == null) {
                    String string = this.mMediaInfo.getString("timeMovingUrl");
                    if (!TextUtils.isEmpty(string)) {
                        this.mTimeShiftUrl = string;
                    }
                }
                // The direct URL is taken from media info, so without customPlayCtrlParams the
                // value comes from a null media info.
                this.mDirectPlayUrl = TBLiveH265Handler.getDirectPlayUrl(this.mMediaInfo);
                this.mCoverImage = this.mInitParams.get("coverImage");
                String landScapeVideo = this.mInitParams.get("landScapeVideo");
                boolean isLandscapeVideo = true;
                if (TextUtils.isEmpty(landScapeVideo) || !Boolean.parseBoolean(landScapeVideo)) {
                    isLandscapeVideo = false;
                }
                this.mLandscapeVideo = isLandscapeVideo;
                String bubbleGoodInfoJson = this.mInitParams.get("bubbleGoodInfoJson");
                if (!TextUtils.isEmpty(bubbleGoodInfoJson)) {
                    try {
                        this.mGoodItem = JSONObject.parseObject(bubbleGoodInfoJson, GoodItem.class);
                    } catch (Exception unused2) {
                    }
                }
                // Time shift is dropped when the adapter lacks the timeShift function, or when
                // backToLive is "true", which backToLive() sets to force a normal live reload.
                String backToLive = this.mInitParams.get("backToLive");
                if (!TLiveAdapter.getInstance().isSupportFunction("timeShift") || TextUtils.equals("true", backToLive)) {
                    this.mTimeShiftUrl = null;
                }
                // A surviving time-shift URL replaces the direct play URL and moves the shared
                // video view into time-shift status.
                if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                    this.mDirectPlayUrl = this.mTimeShiftUrl;
                    VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
                }
                // The bubble item id becomes the time-play item; with no bubble JSON the global
                // keeps the empty value set at the top.
                if (this.mGoodItem != null) {
                    TBLiveGlobals.setTimePlayVideoItem(this.mGoodItem.itemId);
                }
            } catch (Exception unused3) {
            }
        }
        // Tracking key: room id first, user id when the room id is empty.
        if (TextUtils.isEmpty(this.mId)) {
            this.mTrackId = this.mUserId;
        } else {
            this.mTrackId = this.mId;
        }
        this.mPerfomenceTrackManager.updateParam(this.mTrackId, this.mLiveSource, this.mDirectPlayUrl);
        // Per-room playback flags are reset so that the enter-error check and the buffering state
        // start fresh for the new room.
        this.mNeedBack = false;
        this.mFirstFrameRendered = false;
        this.mBuffering = false;
        // These globals are written even when mInitParams is null, in which case they carry the
        // previous values of these fields.
        TBLiveGlobals.setSpm(this.mSpmUrl);
        TBLiveGlobals.setTrackInfo(this.mTrackInfo);
        TBLiveGlobals.setLiveoprtId(this.mLiveoprtId);
        // Time-shift status is 1 whenever a time-shift URL survived. Entry status is 1 only when isRefresh
        // is false.
        if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
            TBLiveGlobals.setTimeShiftStatus(1);
            if (!isRefresh) {
                TBLiveGlobals.setTimeShiftForEnter(1);
            } else {
                TBLiveGlobals.setTimeShiftForEnter(0);
            }
        } else {
            TBLiveGlobals.setTimeShiftStatus(0);
            TBLiveGlobals.setTimeShiftForEnter(0);
        }
    }

    /**
     * Inflates one of two root layouts, chosen by the shop-layout switch, and wires the close
     * button, the swipe preview views and the scroll callbacks. It runs once per controller on
     * first entry; initAll(true) skips it, so the root survives refreshes.
     */
    private void initBaseView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initBaseView.()V", new Object[]{this});
            return;
        }
        if (TaoLiveConfig.getShopLayout()) {
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.wx, (ViewGroup) null);
        } else {
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.ww, (ViewGroup) null);
        }
        // The close button routes to this controller's onClick.
        this.mRootView.findViewById(R.id.bir).setOnClickListener(this);
        this.mScrollableHeadView = (AliUrlImageView) this.mRootView.findViewById(R.id.bot);
        this.mScrollableFooterView = (AliUrlImageView) this.mRootView.findViewById(R.id.bos);
        this.mScrollableLayout = (ScrollableLayout) this.mRootView.findViewById(R.id.bou);
        // The clear-screen tap is wired only when the live shop is open.
        if (TBLiveGlobals.openLiveShop() && this.mScrollableLayout != null) {
            this.mScrollableLayout.setOnClearClickListenr(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // Posts the inverse of the current state; the clean_screen branch of onEvent
                    // then stores the new value and adjusts the drawer.
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!TaoLiveController.this.isClearScreen));
                }
            });
        }
        // Next and previous pages come from the rec engine. A null result leaves the page where it
        // is, and without an engine the gesture does nothing.
        this.mScrollableLayout.setOnScrollListener(new ScrollableLayout.IScrollListener() {
            public static transient volatile IpChange $ipChange;

            public void onScrollDownToNextPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollDownToNextPage.()V", new Object[]{this});
                } else if (TaoLiveController.this.mRecEngineV2 != null) {
                    // The watch context is sent to the rec engine before fetching, so the engine
                    // has the latest values for the room being left.
                    TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                    TBLiveRecEngine.RecModel fetchNext = TaoLiveController.this.mRecEngineV2.fetchNext();
                    if (fetchNext != null) {
                        TaoLiveController.this.handleUpDownSwitch(fetchNext, false, TaoLiveController.this.mId);
                    }
                }
            }

            public void onScrollUpToNextPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollUpToNextPage.()V", new Object[]{this});
                } else if (TaoLiveController.this.mRecEngineV2 != null) {
                    TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                    TBLiveRecEngine.RecModel fetchPre = TaoLiveController.this.mRecEngineV2.fetchPre();
                    if (fetchPre != null) {
                        TaoLiveController.this.handleUpDownSwitch(fetchPre, true, TaoLiveController.this.mId);
                    }
                }
            }

            public void onScrollUpToOriginal(boolean releaseTouch) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollUpToOriginal.(Z)V", new Object[]{this, new Boolean(releaseTouch)});
                    return;
                }
                // When the gesture returns to the original page while releaseTouch is false, a
                // toast is shown and the recommendation list is forced to update.
                if (!releaseTouch) {
                    Toast.makeText(TaoLiveController.this.mContext, "猜中你的喜好有点难", Toast.LENGTH_SHORT).show();
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TaoLiveController.this.mRecEngineV2.forceUpdateRec();
                    }
                }
            }

            // Returning downward to the original page has no local action.
            public void onScrollDownToOriginal(boolean releaseTouch) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollDownToOriginal.(Z)V", new Object[]{this, new Boolean(releaseTouch)});
                }
            }
        });
        // Vertical scrolling is turned off entirely when the adapter lacks the upDownScroll
        // function.
        if (!TLiveAdapter.getInstance().isSupportFunction("upDownScroll")) {
            this.mScrollableLayout.setNeedVerticalScroll(false);
        }
        this.mBackgroundImage = (AliUrlImageView) this.mRootView.findViewById(R.id.bhf);
    }

    /**
     * Reports to the rec engine the room id, the watch time since mStartWatchTime, the cached
     * follow state, the view count and the fan level. Without room info or a broadcaster, the view
     * count is sent as 0 and follow as false.
     */
    public void updateBizDataBeforeUpDownSwitch() {
        long j;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateBizDataBeforeUpDownSwitch.()V", new Object[]{this});
            return;
        }
        if (this.mRecEngineV2 != null) {
            boolean isFollowing = false;
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null || videoInfo.broadCaster == null) {
                j = 0;
            } else {
                j = videoInfo.viewCount;
                isFollowing = TBLiveFollowBusiness.checkFollowFromCache(videoInfo.broadCaster.accountId);
            }
            this.mRecEngineV2.updateBizContextData(this.mId, System.currentTimeMillis() - this.mStartWatchTime, isFollowing, j, FansLevelInfo.getInstace().getCurrentLevel());
        }
    }

    /**
     * Switches the page to recModel's room. isPrevious is true for the previous room (head view) and false
     * for the next (footer view). fromRoomId is the id of the room being left and is used for tracking.
     */
    public void handleUpDownSwitch(TBLiveRecEngine.RecModel recModel, boolean isPrevious, String fromRoomId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleUpDownSwitch.(Lcom/taobao/taolive/room/service/TBLiveRecEngine$RecModel;ZLjava/lang/String;)V", new Object[]{this, recModel, new Boolean(isPrevious), fromRoomId});
        } else if (recModel != null) {
            if (this.mVideoFrame != null) {
                // The current stream is reset first, and the swipe preview image becomes the
                // blurred cover while the new room loads.
                this.mVideoFrame.reset();
            }
            if (isPrevious) {
                setVideoCoverImage(this.mScrollableHeadView.getLoadingUrl(), false);
            } else {
                setVideoCoverImage(this.mScrollableFooterView.getLoadingUrl(), false);
            }
            // While a drawer exists, it is marked as not showable during the switch.
            if (this.mDrawerConsumer != null) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", false);
            }
            // Telnenor data is always overwritten, so a room without it clears the previous room's
            // data.
            if (recModel.telnenor != null) {
                TBLiveGlobals.setTelnenorData(recModel.telnenor);
            } else {
                TBLiveGlobals.setTelnenorData(null);
            }
            TrackUtils.trackBtn("SwitchRoom", this.mSpmUrl);
            // Tracking parameters are appended only when the URL lacks spm=, and "?" or "&" is
            // chosen by whether a query already exists. For example, "a?id=1" becomes
            // "a?id=1&spm=a2141.8001249&trackInfo=" followed by the model's trackInfo.
            if (!(TextUtils.isEmpty(recModel.actionUrl) || recModel.actionUrl.contains("spm="))) {
                if (recModel.actionUrl.contains("?")) {
                    recModel.actionUrl += "&spm=a2141.8001249&trackInfo=" + recModel.trackInfo;
                } else {
                    recModel.actionUrl += "?spm=a2141.8001249&trackInfo=" + recModel.trackInfo;
                }
            }
            // The first argument is true for the next room and false for the previous.
            TrackUtils.trackUpDownScroll(isPrevious ? false : true, fromRoomId, System.currentTimeMillis() - this.mStartWatchTime);
            Uri parse = Uri.parse(recModel.actionUrl);
            TrackUtils.updateNextPageProperties(parse != null ? parse.getQueryParameter("trackInfo") : "");
            Map<String, String> paramsFormUrl = null;
            if (parse != null) {
                // The intent data is replaced, so later reads of the intent, such as in
                // onWeexDegrade, see the new room URL.
                if (getIntent() != null) {
                    getIntent().setData(parse);
                }
                Map<String, String> paramsFormUrl2 = getParamsFormUrl(parse);
                if (paramsFormUrl2 != null) {
                    // forceRefresh=true in the URL makes refresh reload even when the id matches
                    // the current room.
                    refresh(paramsFormUrl2.get("id"), paramsFormUrl2.get("userId"), paramsFormUrl2.get("livesource"), paramsFormUrl2, parse.getBooleanQueryParameter("forceRefresh", false));
                }
                paramsFormUrl = paramsFormUrl2;
            }
            // Scrolling stays locked while the new room loads; redirRoom, or the error branch of
            // onStatusChange, unlocks it.
            this.mScrollableLayout.lockScroll(true);
            this.mScrollableLayout.resetState();
            TrackUtils.commitTap("switch", "newFeedId=" + getLiveIdByUrl(parse));
            TrackUtils.commitTap("stay", "time=" + getTimeStep());
            TrackUtils.commitExit(null);
            // Up scrolling leads to the next room, so it is disabled at the bottom of the list;
            // down scrolling is disabled at the top.
            this.mScrollableLayout.enableUpScroll(!this.mRecEngineV2.reachBottom());
            this.mScrollableLayout.enableDownScroll(!this.mRecEngineV2.reachTop());
            if (this.mOnScrollListener != null) {
                if (isPrevious) {
                    this.mOnScrollListener.onScrollUp(paramsFormUrl);
                } else {
                    this.mOnScrollListener.onScrollDown(paramsFormUrl);
                }
            }
            // switchIndex counts net moves: the next room adds one and the previous room subtracts
            // one, so two nexts and one previous leave it one higher.
            if (isPrevious) {
                TBLiveGlobals.switchIndex--;
            } else {
                TBLiveGlobals.switchIndex++;
            }
        }
    }

    /**
     * For the special host, the room id is taken only from wh_cid; otherwise id is used, falling
     * back to wh_cid. For example, "x?wh_cid=9" with no id gives "9".
     */
    private String getLiveIdByUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLiveIdByUrl.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, uri});
        }
        if ("pages.tmall.com".equals(uri.getHost())) {
            return uri.getQueryParameter("wh_cid");
        }
        // Fall back to wh_cid when the url carries no id
        String queryParameter = uri.getQueryParameter("id");
        return TextUtils.isEmpty(queryParameter) ? uri.getQueryParameter("wh_cid") : queryParameter;
    }

    /**
     * Builds the parameter map that refresh and initParams read. For the special host only id,
     * taken from wh_cid, is set. Otherwise each known key is copied, as null when the URL lacks
     * it, and serverParams goes straight into TBLiveGlobals instead of the map. A null uri gives
     * an empty map.
     */
    private Map<String, String> getParamsFormUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getParamsFormUrl.(Landroid/net/Uri;)Ljava/util/Map;", new Object[]{this, uri});
        }
        HashMap hashMap = new HashMap();
        if (uri == null) {
            return hashMap;
        }
        if ("pages.tmall.com".equals(uri.getHost())) {
            hashMap.put("id", uri.getQueryParameter("wh_cid"));
        } else {
            String queryParameter = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(queryParameter)) {
                queryParameter = uri.getQueryParameter("wh_cid");
            }
            hashMap.put("id", queryParameter);
            hashMap.put("userId", uri.getQueryParameter("userId"));
            hashMap.put("spm", uri.getQueryParameter("spm"));
            hashMap.put("scm", uri.getQueryParameter("scm"));
            hashMap.put("trackInfo", uri.getQueryParameter("trackInfo"));
            hashMap.put("liveoprt_id", uri.getQueryParameter("liveoprt_id"));
            hashMap.put("clickid", uri.getQueryParameter("clickid"));
            hashMap.put("forceFullScreen", uri.getQueryParameter("forceFullScreen"));
            hashMap.put("livesource", uri.getQueryParameter("livesource"));
            hashMap.put("itemid", uri.getQueryParameter("itemid"));
            hashMap.put("timeMovingItemId", uri.getQueryParameter("timeMovingItemId"));
            hashMap.put("sjsdItemId", uri.getQueryParameter("sjsdItemId"));
            hashMap.put("hideUI", uri.getQueryParameter("hideUI"));
            hashMap.put("hideDynamic", uri.getQueryParameter("hideDynamic"));
            hashMap.put("pass", uri.getQueryParameter("pass"));
            hashMap.put("utLogMap", uri.getQueryParameter("utLogMap"));
            hashMap.put("x_live_trackInfo", uri.getQueryParameter("x_live_trackInfo"));
            hashMap.put("activityUrl", uri.getQueryParameter("activityUrl"));
            hashMap.put("renderType", uri.getQueryParameter("renderType"));
            hashMap.put("activityPosition", uri.getQueryParameter("activityPosition"));
            hashMap.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
            hashMap.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
            hashMap.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
            hashMap.put("modal", uri.getQueryParameter("modal"));
            hashMap.put("timePointPlayUrl", uri.getQueryParameter("timePointPlayUrl"));
            hashMap.put("customPlayCtrlParams", uri.getQueryParameter("customPlayCtrlParams"));
            hashMap.put("bubbleGoodInfoJson", uri.getQueryParameter("bubbleGoodInfoJson"));
            TBLiveGlobals.setServerParams(uri.getQueryParameter("serverParams"));
        }
        return hashMap;
    }

    /**
     * Creates the video frame once per controller; refreshes keep it. When the player is disabled
     * for this room id no frame is made, which the many null checks on mVideoFrame elsewhere
     * cover.
     */
    private void initVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initVideo.()V", new Object[]{this});
        } else if (!TaoLiveConfig.disablePlayer(this.mId)) {
            if (this.mVideoFrame == null) {
                this.mVideoFrame = new VideoFrame(this.mContext);
                this.mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoContainerShowListener
                    public void onShow() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Tracks the container show only when room info with a broadcaster is
                            // loaded.
                            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                            if (videoInfo != null && videoInfo.broadCaster != null) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("feedId", videoInfo.liveId);
                                hashMap.put("feed_id", videoInfo.liveId);
                                hashMap.put("account_id", videoInfo.broadCaster.accountId);
                                hashMap.put("deviceLevel", "" + TBLiveGlobals.getDeviceLevel());
                                TrackUtils.trackBtnWithExtras("Show_Wohaoka", hashMap);
                            }
                        } else {
                            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
                        }
                    }
                });
                // The frame inflates into a stub inside the root view, so initBaseView must have
                // run first.
                this.mVideoFrame.onCreateView((ViewStub) this.mRootView.findViewById(R.id.bhh), "LiveRoom", TBLiveGlobals.getDeviceLevel());
                // Message 5 polls every 16 ms until the video view has a width, and then sets the
                // cover; see handleMessage.
                this.mHandler.sendEmptyMessageDelayed(5, 16);
                this.mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoViewTouchListener
                    public void actionUp() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("actionUp.()V", new Object[]{this});
                    }
                });
                this.mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.ui.component.VideoFrame.ISeekStopTrackingListener
                    public void onStopTrackingTouch(boolean z) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The seek event is posted only when the listener reports true.
                            if (z) {
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                            }
                        } else {
                            ipChange.ipc$dispatch("onStopTrackingTouch.(Z)V", new Object[]{this, new Boolean(z)});
                        }
                    }
                });
            }
            // Low-device first-render mode follows the global performance flag on every call,
            // including refreshes.
            this.mVideoFrame.setLowDeviceFirstRender(TBLiveGlobals.sIsPerformance);
        }
    }

    /**
     * An empty URL sets the default drawable at once, which needs mVideoFrame to be non-null.
     * Otherwise the blurred image is loaded from the cache asynchronously, and its callbacks
     * decide what to show.
     */
    private void setVideoCoverImage(String url, final boolean firstFrameRendered) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(url)) {
                this.mVideoFrame.setCoverImg(this.mContext.getResources().getDrawable(R.drawable.aav), true);
            } else {
                BlurUtils.blurImageFromCache(url, new BlurUtils.IBlurListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.room.utils.BlurUtils.IBlurListener
                    public void onSuccess(BitmapDrawable bitmapDrawable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // firstFrameRendered is the value passed at the call, not re-read when the blur
                            // completes. A blur finishing after that point still applies if firstFrameRendered was
                            // false.
                            if (!(TaoLiveController.this.mVideoFrame == null || firstFrameRendered)) {
                                TaoLiveController.this.mVideoFrame.setCoverImg(bitmapDrawable, true);
                            }
                        } else {
                            ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                        }
                    }

                    @Override // com.taobao.taolive.room.utils.BlurUtils.IBlurListener
                    public void onFail() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // On failure the default cover is set whatever firstFrameRendered was.
                            TaoLiveController.this.mVideoFrame.setCoverImg(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.aav), true);
                        } else {
                            ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("setVideoCoverImage.(Ljava/lang/String;Z)V", new Object[]{this, url, new Boolean(firstFrameRendered)});
        }
    }

    /**
     * Does nothing for an empty URL or before initBaseView has found the image view. The image
     * stays visible until initContainerView hides it.
     */
    private void setBackgroundImage(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(url) && this.mBackgroundImage != null) {
                this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.mBackgroundImage.setImageUrl(url);
                this.mBackgroundImage.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("setBackgroundImage.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    /**
     * Clears the cutout flag, then decides later or at once. On API 23 and above it defers to a
     * decor-view layout listener, because insets are only known after layout; below that, it
     * decides immediately from addTop alone.
     */
    private void checkDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mIsDisplayCutout = false;
            if (Build.VERSION.SDK_INT >= 23) {
                this.mContext.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @TargetApi(23)
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onLayoutChange ========= ");
                            // Insets are read only once, on the first layout pass
                            if (TaoLiveController.this.mInsets == null) {
                                TaoLiveController taoLiveController = TaoLiveController.this;
                                taoLiveController.mInsets = taoLiveController.mContext.getWindow().getDecorView().getRootWindowInsets();
                                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mInsets ========= " + TaoLiveController.this.mInsets);
                                // Without full-screen-in-cutout support, or without insets, only
                                // addTop decides: a positive addTop marks a cutout of that height,
                                // otherwise there is none.
                                if (!SupportDisplayCutout.fullScreenDisplayInCutout(TaoLiveController.this.mContext) || TaoLiveController.this.mInsets == null) {
                                    if (TaoLiveController.this.addTop > 0) {
                                        TBLiveGlobals.sIsDisplayCutout = true;
                                        TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                                    } else {
                                        TBLiveGlobals.sIsDisplayCutout = false;
                                        TBLiveGlobals.sCutoutHeight = 0;
                                    }
                                } else {
                                    // On a screen the insets report as a cutout screen, the field
                                    // and the global both become true; otherwise addTop alone
                                    // decides, as above.
                                    TaoLiveController.this.mIsDisplayCutout = SupportDisplayCutout.isCutoutScreen(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                                    TBLiveGlobals.sIsDisplayCutout = TaoLiveController.this.mIsDisplayCutout;
                                    if (!TaoLiveController.this.mIsDisplayCutout) {
                                        if (TaoLiveController.this.addTop > 0) {
                                            TBLiveGlobals.sIsDisplayCutout = true;
                                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                                            return;
                                        }
                                        TBLiveGlobals.sIsDisplayCutout = false;
                                        TBLiveGlobals.sCutoutHeight = 0;
                                        return;
                                    }
                                    // The field keeps the measured height, while the global takes
                                    // the larger of addTop and that height; for example, addTop 0
                                    // and 80 px measured gives 80.
                                    TaoLiveController.this.mCutoutHeight = SupportDisplayCutout.getCutoutHeight(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mCutoutHeight = " + TaoLiveController.this.mCutoutHeight);
                                    TBLiveGlobals.sCutoutHeight = Math.max(TaoLiveController.this.addTop, TaoLiveController.this.mCutoutHeight);
                                    // Adapting here fits the close button as soon as the height is
                                    // known, since the layout is already in place.
                                    TaoLiveController.this.adaptDisplayCutout();
                                }
                            }
                        } else {
                            ipChange.ipc$dispatch("onLayoutChange.(Landroid/view/View;IIIIIIII)V", new Object[]{this, view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)});
                        }
                    }
                });
            } else if (this.addTop > 0) {
                TBLiveGlobals.sIsDisplayCutout = true;
                TBLiveGlobals.sCutoutHeight = this.addTop;
            } else if (this.addTop == 0) {
                TBLiveGlobals.sIsDisplayCutout = false;
                TBLiveGlobals.sCutoutHeight = 0;
            }
        } else {
            ipChange.ipc$dispatch("checkDisplayCutout.()V", new Object[]{this});
        }
    }

    /**
     * Moves the close button below the cutout in portrait: the top margin is mCutoutHeight plus 14
     * dp, for example 80 px plus 42 px at density 3 gives 122 px. In other orientations only the
     * 14 dp remains. It does nothing on non-cutout screens, before the root view exists, or when
     * the button has no layout params.
     */
    public void adaptDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mIsDisplayCutout) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout mCutoutHeight = " + this.mCutoutHeight);
                boolean isPortrait = this.mContext.getRequestedOrientation() == 1;
                ViewGroup viewGroup = this.mRootView;
                if (viewGroup != null) {
                    View findViewById = viewGroup.findViewById(R.id.bir);
                    if (findViewById != null) {
                        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                        if (layoutParams != null) {
                            if (isPortrait) {
                                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout  portrait mCutoutHeight = " + this.mCutoutHeight);
                                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = this.mCutoutHeight + DensityUtil.dip2px(this.mContext, 14.0f);
                                return;
                            }
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dip2px(this.mContext, 14.0f);
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("adaptDisplayCutout.()V", new Object[]{this});
        }
    }

    /**
     * Resets the overlay containers before a new frame is built. It shows or hides the close
     * button by the closeBtn capability, re-inflates fixed layouts into two containers, empties a
     * third, and hides the background image. Callers run it after mComponentManager.onDestroy(),
     * so the next show method starts from empty containers.
     */
    public void initContainerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View findViewById = this.mRootView.findViewById(R.id.bir);
            this.shouldShowCloseBtn = TLiveAdapter.getInstance().isSupportFunction("closeBtn");
            if (findViewById != null) {
                if (!this.shouldShowCloseBtn) {
                    findViewById.setVisibility(View.GONE);
                } else {
                    findViewById.setVisibility(View.VISIBLE);
                }
            }
            ViewGroup viewGroup = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                LayoutInflater.from(this.mContext).inflate(R.layout.xo, viewGroup);
                viewGroup.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup2 = (ViewGroup) this.mRootView.findViewById(R.id.bke);
            if (viewGroup2 != null) {
                viewGroup2.removeAllViews();
            }
            ViewGroup viewGroup3 = (ViewGroup) this.mRootView.findViewById(R.id.bkt);
            if (viewGroup3 != null) {
                viewGroup3.removeAllViews();
                LayoutInflater.from(this.mContext).inflate(R.layout.yn, viewGroup3);
                viewGroup3.setVisibility(View.VISIBLE);
            }
            AliUrlImageView aliUrlImageView = this.mBackgroundImage;
            if (aliUrlImageView != null) {
                aliUrlImageView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initContainerView.()V", new Object[]{this});
    }

    /**
     * The width is 82% of the screen, truncated; for example, 1080 px gives 885 px (0.82 × 1080 =
     * 885.6), and the height matches the parent. The cutout height is updated on every call, not
     * only on creation.
     */
    private void initShopContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.shopContainer == null) {
                this.shopContainer = new TaoliveShopContainer(this.mContext);
                int screenWidth = (int) (((float) AndroidUtils.getScreenWidth()) * 0.82f);
                this.shopContainer.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, -1));
            }
            this.shopContainer.setCutoutHeight(this.mCutoutHeight);
        } else {
            ipChange.ipc$dispatch("initShopContainer.()V", new Object[]{this});
        }
    }

    /**
     * Does nothing unless the live shop is open. The drawer is attached once, either to a wrapper
     * in the root layout or by wrapping the activity, chosen by the same layout switch used in
     * initBaseView.
     */
    private void initShopView(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TBLiveGlobals.openLiveShop()) {
                initShopContainer();
                if (this.mDrawerConsumer == null) {
                    if (TaoLiveConfig.getShopLayout()) {
                        this.mDrawerConsumer = ((SmartSwipeWrapper) this.mRootView.findViewById(R.id.bly)).addConsumer(new DrawerConsumer());
                    } else {
                        this.mDrawerConsumer = SmartSwipe.wrap(this.mContext).addConsumer(new DrawerConsumer());
                    }
                    this.mDrawerConsumer.setRightDrawerView(this.shopContainer).setScrimColor(16777216).setShadowColor(16777216);
                    this.mDrawerConsumer.addListener(new ISwipeListener() {

                        @Override // com.taobao.taolive.room.swipe.ISwipeListener
                        public void onSwipeProcess(SwipeConsumer consumer, float progress, boolean settling, int direction, int left, int top, int width, int height, int visibleWidth) {
                            // Each swipe step tells the container how much of the drawer is
                            // visible.
                            TaoLiveController.this.shopContainer.drawerChange(visibleWidth);
                        }

                        @Override // com.taobao.taolive.room.swipe.ISwipeListener
                        public void onSwipeStateChange(SwipeConsumer consumer, int state, int lastState, boolean opened) {
                            TaoLiveController.this.shopContainer.drawerSwipeStateChange(state, lastState);
                            // Tracking fires only when state is 0, and then only for lastState of 2 or 4. The
                            // container sees every state change first.
                            if (state != 0) {
                                return;
                            }
                            if (lastState == 2) {
                                TrackUtils.trackBtn("featureProduct");
                            } else if (lastState == 4) {
                                TrackUtils.trackBtn("backToLesson");
                            }
                        }
                    });
                    this.mDrawerConsumer.setOpenCloseChangeListener(new SwipeConsumer.OpenCloseChangeListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override // com.taobao.taolive.room.swipe.consumer.SwipeConsumer.OpenCloseChangeListener
                        public void onOpen() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onOpen.()V", new Object[]{this});
                            }
                        }

                        @Override // com.taobao.taolive.room.swipe.consumer.SwipeConsumer.OpenCloseChangeListener
                        public void onClose() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onClose.()V", new Object[]{this});
                            }
                        }
                    });
                    TaoliveShopContainer taoliveShopContainer = this.shopContainer;
                    if (taoliveShopContainer != null) {
                        taoliveShopContainer.setSwipeConsumer(this.mDrawerConsumer);
                    }
                }
                // A strip at the bottom of the usable screen is excluded from drawer swipes,
                // starting 45 dp above the bottom and 75 px higher for replays. For example, a
                // usable height of 2000 px with 45 dp = 135 px at density 3 disables y 1865 to
                // 2000, or 1790 to 2000 for a replay.
                int realScreenHeight = AndroidUtils.getRealScreenHeight() - AndroidUtils.getNavigationBarHeight(this.mContext);
                int screenWidth = AndroidUtils.getScreenWidth();
                int dip2px = realScreenHeight - AndroidUtils.dip2px(this.mContext, 45.0f);
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.replayUrl)) {
                    dip2px -= 75;
                }
                this.mDrawerConsumer.setDisableRect(new Rect(0, dip2px, screenWidth, realScreenHeight));
            }
        } else {
            ipChange.ipc$dispatch("initShopView.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, videoInfo});
        }
    }

    private void enableRenderType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.enableRenderType();
            }
        } else {
            ipChange.ipc$dispatch("enableRenderType.()V", new Object[]{this});
        }
    }

    /**
     * Called with false on first entry, and with true on refresh, back-to-live and the
     * program-switch No button. It sends a start broadcast and registers with the view manager and
     * the event center only once, then parses the parameters before any step that reads the
     * fields.
     */
    public void initAll(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.start"));
            this.mHasDirectPlay = false;
            if (this.mVideoViewManager == null) {
                this.mVideoViewManager = VideoViewManager.getInstance();
                this.mVideoViewManager.registerListener(this.mVideoStatusImpl);
            }
            if (this.mTBLiveEventCenter == null) {
                this.mTBLiveEventCenter = TBLiveEventCenter.getInstance();
                this.mTBLiveEventCenter.registerObserver(this);
            }
            initParams(isRefresh);
            // For the two fixed room ids, the room from TaoLiveConfig.getTaoLiveID2() is loaded
            // through refresh instead. The rec engine and views are built first, because refresh's
            // initAll(true) skips them.
            if (taoLiveDegrade(this.mId)) {
                initRecEngine(this.mLiveSource, this.mInitParams);
                initBaseView();
                refresh(TaoLiveConfig.getTaoLiveID2(), this.mUserId, this.mLiveSource, this.mInitParams, false);
                return;
            }
            // A party-degraded room opens its degrade URL and closes; when no URL is configured,
            // it loads normally.
            if (TaoLiveConfig.isPartyDegrade(this.mId)) {
                String partyDegradeUrl = TaoLiveConfig.getPartyDegradeUrl(this.mId);
                if (!TextUtils.isEmpty(partyDegradeUrl)) {
                    NavUtils.nav(this.mContext, partyDegradeUrl);
                    if (this.onRoomFinishListener != null) {
                        this.onRoomFinishListener.onFinish();
                    } else {
                        this.mContext.finish();
                    }
                    return;
                }
            }
            // The engine request starts before the views are built; its results come back later
            // through onStatusChange.
            initVideoEngine();
            // When isRefresh is true, the rec engine and base view are skipped. Video, direct play and
            // containers still initialise.
            if (!isRefresh) {
                // On a refresh the rec engine and root view from first entry are reused, so the
                // new room's entry parameters do not reach the rec engine here.
                initRecEngine(this.mLiveSource, this.mInitParams);
                initBaseView();
            }
            // initVideo must come before checkDirectPlay, which needs the frame.
            initVideo();
            checkDirectPlay();
            initContainerView();
            this.mStartWatchTime = System.currentTimeMillis();
            // The orientation baseline is the requested one, which onConfigurationChanged compares
            // against.
            this.mScreenOrientation = this.mContext.getRequestedOrientation();
        } else {
            ipChange.ipc$dispatch("initAll.(Z)V", new Object[]{this, new Boolean(isRefresh)});
        }
    }

    /**
     * True when "id=" plus the room id matches one of two fixed strings. A null id gives
     * "id=null", which matches neither.
     */
    private boolean taoLiveDegrade(String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "id=200518454785".equals("id=" + liveId) || "id=219181588018".equals("id=" + liveId);
        }
        return ((Boolean) ipChange.ipc$dispatch("taoLiveDegrade.(Ljava/lang/String;)Z", new Object[]{this, liveId})).booleanValue();
    }

    /**
     * Starts playback from the launch parameters before the engine returns room data. The cover is
     * set first when a cover URL was passed; then, with a direct URL, the frame is sized, set to
     * time-shift mode when needed, and played.
     */
    private void checkDirectPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mVideoFrame != null) {
                if (showCoverImage()) {
                    setVideoCoverImage(this.mCoverImage, this.mFirstFrameRendered);
                }
                if (!TextUtils.isEmpty(this.mDirectPlayUrl)) {
                    this.mPlayStartTime = System.currentTimeMillis();
                    if (this.mHandler != null) {
                        // Message 1 fires after 10 seconds and reports an enter error if no first
                        // frame has rendered by then.
                        this.mHandler.sendEmptyMessageDelayed(1, 10000);
                    }
                    enableRenderType();
                    if (this.mLandscapeVideo) {
                        // A landscape video starts in half screen at 16:9 height, before the room
                        // layout exists.
                        this.mVideoFrame.toHalfscreen(getHalfScreenVideoHeight());
                    }
                    if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                        // With a time-shift URL, the frame enters time-shift mode with value 0
                        // before playback starts.
                        this.mVideoFrame.changeTimeShiftLive(0);
                    }
                    this.mPerfomenceTrackManager.setPlayerUrl(this.mTrackId);
                    this.mVideoFrame.directPlay(this.mMediaInfo, this.mDirectPlayUrl, !TextUtils.isEmpty(this.mTimeShiftUrl));
                    // A seekTo query in the URL is applied right after playback starts.
                    doSeekTo(this.mDirectPlayUrl);
                    // showLive and showByStatus read this flag to avoid starting the stream a
                    // second time.
                    this.mHasDirectPlay = true;
                }
            }
        } else {
            ipChange.ipc$dispatch("checkDirectPlay.()V", new Object[]{this});
        }
    }

    /**
     * A cover is shown only when the launch parameters carried a non-empty cover URL.
     */
    private boolean showCoverImage() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? !TextUtils.isEmpty(this.mCoverImage) : ((Boolean) ipChange.ipc$dispatch("showCoverImage.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Only the debug analyzer needs onStart.
     */
    @Override
    public void onStart() {
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onStart();
        }
    }

    /**
     * A new scene context is made on each resume, so the matching commitLeave in onPause refers to
     * the same period.
     */
    @Override
    public void onResume() {
        mSceneContext = String.valueOf(System.nanoTime());
        mActivityResume = true;
        TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
        TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTimeShiftUrl, mTrackRn, mTrackPos);
        // The anti-attack toast is deferred to the next resume and shown once.
        if (is419Error) {
            Toast.makeText(mContext, R.string.ag_, Toast.LENGTH_SHORT).show();
            is419Error = false;
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageAppear(mContext);
        }
        // Entry is committed on every resume, which also restarts the stay clock.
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
     * Records entry for the current mId and scene context with tracking fields from TBLiveGlobals,
     * then restarts the stay clock that getTimeStep reads.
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

    /**
     * Closes the period opened by onResume, pauses the frame and components, and clears server
     * params, which getParamsFormUrl writes for each room.
     */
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

    /**
     * Sends pending performance data and stops the components. Only the controller named in
     * mCurInstance stops the video frame, so an older controller stopping after a newer one
     * started leaves playback alone.
     */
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
        if (TextUtils.equals(mCurInstance, toString())) {
            if (mVideoFrame != null) {
                mVideoFrame.stop(mId);
            }
        }
        if (wxAnalyzerDelegate != null) {
            wxAnalyzerDelegate.onPause();
        }
    }

    /**
     * Removes every pending handler message first, so no delayed task runs against released
     * objects. Listeners and observers are removed for every instance, but the shared view
     * manager, engine and SDK initializer are destroyed only by the mCurInstance owner.
     */
    @Override
    public void onDestroy() {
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
        // The time-shift length is reported before the frame is destroyed, while the video view
        // status is still readable.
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

    /**
     * Must be set before the first showError; the error view is inflated only once.
     */
    public void setErrorView(View errorView) {
        customErrorView = errorView;
    }

    /**
     * Skipped while a direct play URL exists and the network is up. Otherwise it inflates the stub
     * once, and then shows either the built-in view or the host's view.
     */
    private void showError() {
        if (!TextUtils.isEmpty(mDirectPlayUrl) && AndroidUtils.isNetworkAvailable(mContext)) {
            return;
        }
        if (mErrorView == null) {
            mErrorStub = (ViewStub) mRootView.findViewById(R.id.bpn);
            // With a host view, the host view is added to a separate container, and the stub is
            // inflated with the other layout.
            if (customErrorView != null) {
                mErrorStub.setLayoutResource(R.layout.x6);
                ViewGroup parent = (ViewGroup) mRootView.findViewById(R.id.bjp);
                parent.addView(customErrorView);
            } else {
                mErrorStub.setLayoutResource(R.layout.zf);
            }
            mErrorView = mErrorStub.inflate();
        }
        // Only the built-in view gets the message text and a retry button that restarts the engine
        // request; a host view is left as supplied.
        if (mErrorView != null && customErrorView == null) {
            ((TextView) mErrorView.findViewById(R.id.bjo)).setText(R.string.ag7);
            mErrorView.findViewById(R.id.bjm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoEngine.start();
                    }
                });
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides; the inflated view is kept for the next showError.
     */
    private void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-live room (status 4). With a tidbits URL, the video plays in half screen, with a toggle
     * that can go to full landscape; mNeedBack records that state so the back key returns to half
     * screen. Without one, the frame is paused. In both cases the pre-live frame is added and
     * portrait is requested.
     */
    private void showPreLive(VideoInfo videoInfo) {
        trackEnter("PreLiveEnter", videoInfo);
        // Half-screen height is the 16:9 height of the shorter screen side.
        int containerHeight = getHalfScreenVideoHeight();
        if (mVideoFrame != null && videoInfo != null
            && !TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
            setVideoErrorInfo(
                mContext.getString(R.string.aec),
                videoInfo);
            mVideoFrame.show();
            mVideoFrame.toHalfscreen(containerHeight);
            mVideoFrame.changeStatus(3);
            // The tidbits URL goes through the bizcode check like any other stream, so a seekTo in
            // it is applied.
            playStreamUrlByBizcode(videoInfo.bizCode, videoInfo.tidbitsUrl);
            PlayerController2 controller = mVideoFrame.getPlayerController();
            if (controller != null) {
                controller.setDefaultControllerHolder();
                controller.showController(1);
                controller.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                    @Override
                    public boolean toFullScreen() {
                        TBLiveGlobals.sLandScape = true;
                        mVideoFrame.toFullscreen();
                        setScreenOrientation(true);
                        mTBLiveEventCenter.postEvent(
                            "com.taobao.taolive.room.prelive_video_show_full_screen", true);
                        // Back now returns to half screen; see onKeyBackDown.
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
     * Half-screen layout. With the new-brand switch, the video is placed in a box of half-screen
     * height at a top margin, taken either from resources or from positionForVideo as a fraction
     * of the larger screen side; otherwise the frame simply shrinks. Scrolling is then restored
     * from mCanScroll. A null frame does nothing.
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

            // Example: larger side 2340 and ratio 0.2 give 468; with height 607 and cutout 80, 468
            // + 607 + 80 = 1155 ≤ 2340, so 468 is used. A position that would push the video past
            // the edge keeps the resource margin.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.positionForVideo)) {
                float positionRatio = StringUtil.parseFloat(videoInfo.positionForVideo);
                int dynamicMarginTopValue = (int) (AndroidUtils.getScreenMaxWidth() * positionRatio);

                if (dynamicMarginTopValue + containerHeight + mCutoutHeight
                    <= AndroidUtils.getScreenMaxWidth()) {
                    // 防出屏处理
                    marginTopValue = dynamicMarginTopValue;
                }
            }

            frameParams.topMargin = marginTopValue;

            // Static render and the new-brand path both place the video behind a full-screen
            // frame, whose background view is the video content.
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
        // The frame is added after the video layout is set.
        mComponentManager.addComponent(baseFrame);
        setScreenOrientation(false);
        if (mScrollableLayout != null) {
            // Restores the scroll state that showFullScreen saved before disabling it.
            mScrollableLayout.enableScroll(mCanScroll);
            mScrollableLayout.resetState();
        }
    }

    /**
     * Adds the frame, stretches the video to full screen behind it, and forces portrait. A null
     * frame does nothing, and mShowHalfScreenLive is cleared only when a frame exists.
     */
    private void showCustomServiceScreen(FullScreenCustomServiceFrame customServiceFrame) {
        if (customServiceFrame == null) {
            return;
        }
        mShowHalfScreenLive = false;
        mComponentManager.addComponent(customServiceFrame);
        if (mVideoFrame != null) {
            mVideoFrame.toFullscreen();
            customServiceFrame.setBackView(mVideoFrame.getContentView());
        }
        setScreenOrientation(false);
    }

    /**
     * Live frame for status 0 or 3, with player controls hidden; replay frame for status 1. Other
     * statuses, or missing room info, give null, which showCustomServiceScreen ignores.
     */
    private FullScreenCustomServiceFrame setupFullScreenCustomServiceFrame() {
        FullScreenCustomServiceFrame fullScreenCustomServiceFrame = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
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
    /**
     * 60 seconds between stay-time reports; handleMessage case 0 re-arms with the literal 60000.
     */
    private static final long STAY_INTERVAL = 60000;

    /**
     * Only for live statuses 0 or 3. It marks static degrade, resets the player and reopens the
     * same URL with forceRefresh=true added, keeping the intent extras. Without intent data
     * nothing is opened, although the flag and the reset still apply.
     */
    private void onWeexDegrade() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && (videoInfo.status == 0 || videoInfo.status == 3)) {
            TBLiveGlobals.setWeexStaticDegrade(true);
            // reset the player and reopen the page with forceRefresh
            if (mVideoFrame != null) {
                mVideoFrame.reset();
            }
            Intent intent = getIntent();
            String url = null;
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            } else {
                return;
            }
            // For example, "x?id=1" becomes "x?id=1&forceRefresh=true" and "x" becomes
            // "x?forceRefresh=true".
            if (url.contains("?")) {
                url = url + "&forceRefresh=true";
            } else {
                url = url + "?forceRefresh=true";
            }
            NavUtils.nav(mContext, url, intent.getExtras(), true);
        }
    }

    private boolean isTimeShift() {
        return !TextUtils.isEmpty(mTimeShiftUrl);
    }

    /**
     * Live path for status 0 and 3. It starts the 60 s stay-time loop, chooses the stream, and
     * then chooses the layout; with hideUI set, playback runs but no frame or drawer is added.
     */
    private void showLive(VideoInfo videoInfo) {
        trackEnter("TaoLiveEnter", videoInfo);

        if (isTimeShift()) {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        } else {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        }
        if (mHandler != null) {
            // Each showLive arms another loop message; earlier ones are removed only by trackLeave
            // or onDestroy.
            mHasSendStayTimeMsg = true;
            mHandler.sendEmptyMessageDelayed(0, STAY_INTERVAL);
            mLastReportTime = System.currentTimeMillis();
        }

        setVideoErrorInfo(mContext.getString(R.string.adw), videoInfo);
        if (mVideoFrame != null && !TaoLiveConfig.disablePlayer(mId)) {

            // TV rooms report their sub-business type before playing.
            if (TBLiveGlobals.isTBTV()) {
                // sub business tpye
                mVideoFrame.updateSubBusinessType("TbLiveTV");
            }

            if (mH265Handler == null) {
                mH265Handler = new TBLiveH265Handler(mVideoFrame, mContext, false);
            }

            String url = null;
            // In time shift the URL started by checkDirectPlay keeps playing; only the frame's
            // mode is switched, with 0 for status 0 and 1 otherwise.
            if (isTimeShift()) {
                mH265Handler.setTimeShift(true);
                mVideoFrame.changeTimeShiftLive(videoInfo.status == 0 ? 0 : 1);
            } else {
                // The H.265 handler picks a URL type from the room info, and then the URL; whether
                // a direct URL exists is passed in as well.
                int playUrlType = mH265Handler.startSmoothSwitchTimer(videoInfo, !TextUtils.isEmpty(mDirectPlayUrl));
                url = mH265Handler.getPlayUrl2(videoInfo, playUrlType);
                mH265Handler.setTimeShift(false);
                if (videoInfo.status == 0) {
                    if ( mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        // When checkDirectPlay already started a stream, status 0 only updates the
                        // frame state and reports monitoring data.
                        if (!mHasDirectPlay) {
                            changeToShortDelayLive(videoInfo);
                            mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(videoInfo,playUrlType));
                            mPerfomenceTrackManager.setPlayerUrl(mTrackId);
                            mVideoFrame.playStreamUrl(url, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
                        }

                        // Monitoring data joins account, URL-encoded play URL, live id and topic,
                        // as in "C-Common-acct-url-live-topic". A null broadcaster throws and is
                        // caught, so null data is committed.
                        String data = null;
                        try {
                            data = String.format("C-Common-%s-%s-%s-%s", videoInfo.broadCaster.accountId, 
                                    !TextUtils.isEmpty(url) ? URLEncoder.encode(url, "UTF-8") : "", videoInfo.liveId, videoInfo.topic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "bizData", data);
                        }

                    }
                } else if (videoInfo.status == 3) {
                    // Status 3 gets the stream URL set without playing, and the frame's video
                    // error is shown with code 0.
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        changeToShortDelayLive(videoInfo);
                        mVideoFrame.setStreamUrl(url, TBLiveGlobals.isTBTV());

                        mVideoFrame.showVideoError(true, 0);
                    }
                }
            }
        }

        if (mHideUI) {
            return;
        }

        // Layout choice: a landscape room without forceFullScreen gets half screen. Otherwise a
        // custom-service room gets its own screen, but only outside static render, and every other
        // room gets full screen.
        if (TBLiveGlobals.isStaticRender()) {
            if (videoInfo.landScape && !mForceFullScreen) {
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        } else {
            if (videoInfo.landScape && !mForceFullScreen) {
                showHalfScreen(setupHalfScreenFrame());
            } else if (TBLiveGlobals.isCustomServiceRoom()) {
                showCustomServiceScreen(setupFullScreenCustomServiceFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        // The drawer is built after the layout, with the live bottom strip.
        if (TBLiveGlobals.openLiveShop()) {
            initShopView(videoInfo);
        }
    }

    /**
     * Applies latency settings, preferring the game-specific ones when a positive game id exists
     * and falling back to the room's own. Non-numeric values inside apply 0, 0, 0. A non-numeric
     * game id is caught by the outer handler and applies nothing.
     */
    private void changeToShortDelayLive(VideoInfo videoInfo) {
        try {
            if (videoInfo != null && videoInfo.millionBaby != null && Integer.parseInt(videoInfo.millionBaby.gameId) > 0 && videoInfo.millionBaby.playerSetting != null && mVideoFrame != null) {
                try {
                    mVideoFrame.changeToShortDelayLive(Integer.parseInt(videoInfo.millionBaby.playerSetting.maxNormalPlay), Integer.parseInt(videoInfo.millionBaby.playerSetting.minNormalPlay), Integer.parseInt(videoInfo.millionBaby.playerSetting.maxFastPlay));
                } catch (Exception e) {
                    mVideoFrame.changeToShortDelayLive(0, 0, 0);
                }
            } else if (videoInfo != null && videoInfo.playerSetting != null && mVideoFrame != null) {
                try {
                    mVideoFrame.changeToShortDelayLive(Integer.parseInt(videoInfo.playerSetting.maxNormalPlay), Integer.parseInt(videoInfo.playerSetting.minNormalPlay), Integer.parseInt(videoInfo.playerSetting.maxFastPlay));
                } catch (Exception e) {
                    mVideoFrame.changeToShortDelayLive(0, 0, 0);
                }
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Asks the engine to return to live. If it cannot, the time-shift inputs are removed from the
     * parameters and the room is rebuilt with initAll(true), where backToLive=true makes
     * initParams drop the time-shift URL.
     */
    private void backToLive() {
        VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        boolean backToLive = TBLiveVideoEngine.getInstance().backToLive();
        if (!backToLive) {
            mInitParams.put("backToLive", "true");
            mInitParams.remove("bubbleGoodInfoJson");
            mInitParams.remove("sjsdItemId");
            if (mVideoFrame != null) {
                mVideoFrame.reset();
            }
            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }
            if (mVideoEngine != null) {
                mVideoEngine.destroyRoomInfo();
            }
            initAll(true);
        }
    }

    /**
     * Adds the frame and fills the screen with video, except on an unfolded foldable in portrait,
     * where the video keeps a centred 9:16 box over the background image. The scroll state is
     * saved to mCanScroll and then disabled. A null frame does nothing.
     */
    public void showFullScreen(BaseFrame baseFrame, boolean sLandScape) {

        if (baseFrame == null) {
            return;
        }
        mBaseFrame = baseFrame;
        TBLiveGlobals.sLandScape = sLandScape;
        mShowHalfScreenLive = false;
        mComponentManager.addComponent(baseFrame);
        if (mVideoFrame != null) {

            if (AndroidUtils.isUnfoldInFoldableScreen(mContext) && !sLandScape) {
                // For example, screen height 2200 gives a width of 2200 * 9 / 16 = 1237 with
                // integer division.
                int width = AndroidUtils.getScreenHeight() * 9 / 16;
                FrameLayout.LayoutParams nlp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
                nlp.gravity = Gravity.CENTER;
                mVideoFrame.updateLayout(nlp);
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    setBackgroundImage(videoInfo.backgroundImageURL);
                }
            } else {
                mVideoFrame.toFullscreen();
            }
            if (baseFrame instanceof FullScreenFrame) {
                ((FullScreenFrame) baseFrame).setBackView(mVideoFrame.getContentView());
            }
        }
        setScreenOrientation(sLandScape);

        // The current state is saved before disabling, so showHalfScreen can restore it.
        if (null != mScrollableLayout) {
            mCanScroll = mScrollableLayout.isEnableScroll();
            mScrollableLayout.enableScroll(false);
            mScrollableLayout.resetState();
        }
    }


    /**
     * Picks the frame by status and render mode: static or normal live frame for 0 or 3, static or
     * normal replay frame for 1; any other status, or missing room info, gives null. Each new
     * frame inflates into the same stub in the root view.
     */
    public BaseFrame setupFullScreenFrame(boolean landScape) {

        FullScreenFrame baseFrame = null;

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                if (TBLiveGlobals.isStaticRender()) {
                    baseFrame = new FullScreenForStaticFrame(mContext, landScape, wxAnalyzerDelegate);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                } else {
                    baseFrame = new FullScreenLiveFrame(mContext, landScape, mCutoutHeight);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                }
                // Live playback hides the default player controls behind the frame.
                PlayerController2 playerController = null;
                if (mVideoFrame != null) {
                    playerController = mVideoFrame.getPlayerController();
                }
                if (playerController != null) {
                    playerController.setDefaultControllerHolder();
                    playerController.hideController();
                }
            } else if (videoInfo.status == 1) {      //回放状态

                if (TBLiveGlobals.isStaticRender() && TaoLiveConfig.getEnableStaticForReplay()) {
                    baseFrame = new FullScreenReplayForStaticFrame(mContext, landScape, wxAnalyzerDelegate);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                } else {
                    baseFrame = new FullScreenReplayFrame(mContext, landScape);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                }
            }
        }
        return baseFrame;
    }

    /* 半屏VideoFrame */
    public BaseFrame setupHalfScreenFrame() {
        // Also installs the toggle listener that rebuilds the layout when the user switches
        // screens, so each half-screen setup replaces any earlier listener on the controller.
        BaseFrame baseFrame = null;

        PlayerController2 playerController = null;
        if (mVideoFrame != null) {
            playerController = mVideoFrame.getPlayerController();
        }

        if (playerController != null) {

            playerController.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    // Full landscape: drops the current frames, resets the containers and sets
                    // mNeedBack so the back key returns here.
                    TBLiveGlobals.sLandScape = true;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }

                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showFullScreen(setupFullScreenFrame(true), true);
                    mNeedBack = true;
                    return true;
                }

                @Override
                public boolean toNormalScreen() {
                    TBLiveGlobals.sLandScape = false;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showHalfScreen(setupHalfScreenFrame());
                    mNeedBack = false;
                    return true;
                }
            });
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            // For live, a frame is made only in static render or with the new-brand switch;
            // otherwise null is returned, and showHalfScreen then returns early without changing
            // the layout.
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                if (TBLiveGlobals.isStaticRender()) {
                    baseFrame = new FullScreenForStaticFrame(mContext, false, wxAnalyzerDelegate);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                } else if (TaoLiveConfig.showNewBrandLive()) {
                    baseFrame = new FullScreenLiveFrame(mContext, false, mCutoutHeight);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                }
                if (playerController != null) {
                    playerController.setDefaultControllerHolder();
                    playerController.showController(3);
                }
            } else if (videoInfo.status == 1 && TaoLiveConfig.showNewBrandLive()) {

                if (TBLiveGlobals.isStaticRender() && TaoLiveConfig.getEnableStaticForReplay()) {
                    baseFrame = new FullScreenReplayForStaticFrame(mContext, false, wxAnalyzerDelegate);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                } else {
                    baseFrame = new FullScreenReplayFrame(mContext, false);
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.bpp));
                }
            }
        }
        // With the landscape button disabled in config, the controller is hidden even after
        // showController above.
        if (TaoLiveConfig.disableChangeLandscapeBtn() && playerController != null) {
            playerController.hideController();
        }

        return baseFrame;
    }

    /**
     * 16:9 height of the shorter screen side, for example 1080 * 9 / 16 = 607 with integer
     * division.
     */
    private int getHalfScreenVideoHeight() {
        return AndroidUtils.getScreenMinWidth() * 9 / 16;
    }

    /**
     * Replay path for status 1. It plays replayUrl, then picks the half-screen, custom-service or
     * full layout; the half-screen branch needs landscape plus both mtop comment flags.
     */
    private void showReplay(final VideoInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showReplay.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, info});
            return;
        }
        trackEnter("ReplayEnter", info);
        if (this.mVideoFrame != null) {
            setVideoErrorInfo(this.mContext.getString(R.string.aef), info);
            this.mVideoFrame.changeStatus(2);
            this.mPerfomenceTrackManager.setPlayerUrl(this.mTrackId);
            playStreamUrlByBizcode(info.bizCode, info.replayUrl);
        }
        if (!this.mHideUI) {
            // Half-screen replays get a visible controller with the rate view set by config and
            // not in full-screen mode.
            if (info.landScape && info.publishCommentsUseMtop && info.fetchCommentsUseMtop) {
                showHalfScreen(setupHalfScreenFrame());
                PlayerController2 playerController = this.mVideoFrame != null ? this.mVideoFrame.getPlayerController() : null;
                if (playerController != null) {
                    playerController.setPlayRateDefalut();
                    playerController.setDefaultControllerHolder();
                    playerController.showController(1);
                    playerController.setPlayRateViewShow(TaoLiveConfig.getEnablePlayRate());
                    playerController.setFullScreen(false);
                    playerController.refreshController();
                }
            } else if (TBLiveGlobals.isCustomServiceRoom()) {
                FullScreenCustomServiceFrame setupFullScreenCustomServiceFrame = setupFullScreenCustomServiceFrame();
                showCustomServiceScreen(setupFullScreenCustomServiceFrame);
                if (this.mVideoFrame != null && setupFullScreenCustomServiceFrame != null) {
                    PlayerController2 playerController2 = this.mVideoFrame.getPlayerController();
                    if (playerController2 != null) {
                        playerController2.setPlayRateDefalut();
                        playerController2.setControllerHolder(setupFullScreenCustomServiceFrame.getControllerHolder());
                        playerController2.showController(2);
                        playerController2.setPlayRateListener(new IPlayRateChangedListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override // com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener
                            public boolean onPlayRateChanged(int i) {
                                IpChange ipChange2 = $ipChange;
                                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                    String rateLabel = "1";
                                    if (i == 1) {
                                        rateLabel = "1.5";
                                    } else if (i == 2) {
                                        rateLabel = "2";
                                    }
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("type", rateLabel);
                                    TrackUtils.trackBtnWithExtras("MultiSpeed", hashMap);
                                    return false;
                                }
                                return ((Boolean) ipChange2.ipc$dispatch("onPlayRateChanged.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
                            }
                        });
                    }
                    setupFullScreenCustomServiceFrame.setBackView(this.mVideoFrame.getContentView());
                }
            } else {
                BaseFrame fullScreenFrame = setupFullScreenFrame(info.landScape);
                showFullScreen(fullScreenFrame, info.landScape);
                if (this.mVideoFrame != null && (fullScreenFrame instanceof FullScreenFrame)) {
                    FullScreenFrame fullScreenFrame2 = (FullScreenFrame) fullScreenFrame;
                    PlayerController2 playerController3 = this.mVideoFrame.getPlayerController();
                    if (playerController3 != null) {
                        playerController3.setPlayRateDefalut();
                        playerController3.setControllerHolder(fullScreenFrame2.getControllerHolder(null));
                        playerController3.showController(2);
                        playerController3.setPlayRateListener(new IPlayRateChangedListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override // com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener
                            public boolean onPlayRateChanged(int i) {
                                IpChange ipChange2 = $ipChange;
                                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                    String rateLabel = "1";
                                    if (i == 1) {
                                        rateLabel = "1.5";
                                    } else if (i == 2) {
                                        rateLabel = "2";
                                    }
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("type", rateLabel);
                                    TrackUtils.trackBtnWithExtras("MultiSpeed", hashMap);
                                    return false;
                                }
                                return ((Boolean) ipChange2.ipc$dispatch("onPlayRateChanged.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
                            }
                        });
                    }
                    fullScreenFrame2.setBackView(this.mVideoFrame.getContentView());
                }
            }
            // The seek layer from replayUrl runs here only outside static render; static render
            // triggers it later from the goods-package render event.
            if (!TBLiveGlobals.isStaticRender()) {
                showTimeShiftLayer(info.replayUrl);
            }
            // Replays get the drawer with the taller excluded strip.
            if (TBLiveGlobals.openLiveShop()) {
                initShopView(info);
            }
            // Each progress tick is re-posted as an int for other components.
            this.mVideoFrame.setPlayProgressListener(new PlayerController2.PlayProgressListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2.PlayProgressListener
                public void onPlayProgress(long j) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobtao.taolive.seekto", Integer.valueOf((int) j));
                    } else {
                        ipChange2.ipc$dispatch("onPlayProgress.(J)V", new Object[]{this, new Long(j)});
                    }
                }
            });
        }
    }

    /**
     * Posts a replay seek only when the A/B switch resolves to "true"; without an adapter the
     * default is "true". seekTo is in seconds and becomes milliseconds: "12" gives 12000, and
     * "12.7" is truncated to 12 before multiplying, also giving 12000.
     */
    private void showTimeShiftLayer(String replayUrl) {
        String newUI;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showTimeShiftLayer.(Ljava/lang/String;)V", new Object[]{this, replayUrl});
            return;
        }
        IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
        if (abTestAdapter != null) {
            newUI = abTestAdapter.activate("taolive", "timeshift", "newUI", "true");
        } else {
            newUI = "true";
        }
        if (TextUtils.isEmpty(newUI) || !"true".equals(newUI)) {
            return;
        }
        Uri parse = Uri.parse(replayUrl);
        String queryParameter = parse != null ? parse.getQueryParameter("seekTo") : null;
        if (!TextUtils.isEmpty(queryParameter) && queryParameter.contains(".")) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf(((int) Float.parseFloat(queryParameter)) * 1000));
        } else if (!TextUtils.isEmpty(queryParameter) && TextUtils.isDigitsOnly(queryParameter)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf(Integer.parseInt(queryParameter) * 1000));
        }
    }

    /**
     * Used when a replay has no URL or the status is -1: opens the broadcaster's shop and closes
     * the room, with a debug toast in debuggable builds. Without the avatar adapter, room info or
     * broadcaster, nothing happens and the screen stays as it is.
     */
    private void showNoneExists(VideoInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (GardeLixAdapters.getAliAvatorUri() != null && info != null && info.broadCaster != null) {
                GardeLixAdapters.getAliAvatorUri().nav2shop(this.mContext, info.broadCaster, true);
                if (AndroidUtils.isApkDebuggable()) {
                    ToastUtils.showToast(this.mContext, "debug: 回放地址为空！！");
                }
                OnRoomFinishListener onRoomFinishListener = this.onRoomFinishListener;
                if (onRoomFinishListener != null) {
                    onRoomFinishListener.onFinish();
                } else {
                    this.mContext.finish();
                }
            }
        } else {
            ipChange.ipc$dispatch("showNoneExists.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, info});
        }
    }

    /**
     * Returns true after navigating away and closing when the room reports a CDN degrade; the
     * config degrade URL is used when the room gives none. Null info or no degrade returns false.
     */
    private boolean checkDegrade(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkDegrade.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)Z", new Object[]{this, videoInfo})).booleanValue();
        } else if (videoInfo == null) {
            return false;
        } else {
            if (videoInfo.degradeInfo == null || !videoInfo.degradeInfo.cdnDegrade) {
                return false;
            }
            String degradeUrl = videoInfo.degradeInfo.degradeUrl;
            if (TextUtils.isEmpty(degradeUrl)) {
                degradeUrl = TaoLiveConfig.getLiveDegradeUrl();
            }
            NavUtils.nav(this.mContext, degradeUrl);
            OnRoomFinishListener onRoomFinishListener = this.onRoomFinishListener;
            if (onRoomFinishListener != null) {
                onRoomFinishListener.onFinish();
            } else {
                this.mContext.finish();
            }
            return true;
        }
    }

    /**
     * Overwrites the ids and layout flags from the loaded room, so these win over the launch
     * parameters. For TV rooms, the program's landscape and game info are copied into videoInfo
     * before the layout is chosen.
     */
    private void updateParams(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (videoInfo != null) {
                this.mId = videoInfo.liveId;
                if (videoInfo.broadCaster != null) {
                    this.mUserId = videoInfo.broadCaster.accountId;
                }
                this.mLandscapeVideo = videoInfo.landScape;
                this.mForceFullScreen = videoInfo.fullScreen;
                if (TBLiveGlobals.isTBTV() && videoInfo.tbtvLiveDO != null) {
                    videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
                    videoInfo.millionBaby = videoInfo.tbtvLiveDO.millionBaby;
                }
            }
            return;
        }
        ipChange.ipc$dispatch("updateParams.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, videoInfo});
    }

    /**
     * Central dispatcher after the room data arrives. It refreshes follow and fan caches, may
     * degrade away, updates fields, wires the error click, and then branches by status. A null
     * model or null room info goes to showError.
     */
    private void showByStatus(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showByStatus.(Lcom/taobao/taolive/sdk/model/TBLiveDataModel;)V", new Object[]{this, tBLiveDataModel});
            return;
        }
        hideSwitchTVProgramTransitionView();
        if (tBLiveDataModel != null && tBLiveDataModel.mVideoInfo != null) {
            // Fan level comes from the visitor identity map; the follow cache is updated for the
            // broadcaster and, for TV rooms, the program account.
            if (tBLiveDataModel.mVideoInfo.visitorIdentity != null) {
                FansLevelInfo.getInstace().setCurrentLevel(tBLiveDataModel.mVideoInfo.visitorIdentity.get("fanLevel"));
            }
            if (tBLiveDataModel.mVideoInfo.broadCaster != null) {
                TBLiveFollowBusiness.updateFollow(tBLiveDataModel.mVideoInfo.broadCaster.accountId, tBLiveDataModel.mVideoInfo.broadCaster.follow);
            }
            if (tBLiveDataModel.mVideoInfo.tbtvLiveDO != null && tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo != null) {
                TBLiveFollowBusiness.updateFollow(tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo.accountId, tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo.follow);
            }
            // A degrade navigates away, so nothing else runs.
            if (checkDegrade(tBLiveDataModel.mVideoInfo)) {
                return;
            }
            updateParams(tBLiveDataModel.mVideoInfo);
            if (!this.mHasDirectPlay) {
                enableRenderType();
            }
            // Without a direct URL, play timing and the 10 s enter-error check start here instead
            // of in checkDirectPlay.
            if (TextUtils.isEmpty(this.mDirectPlayUrl)) {
                this.mPlayStartTime = System.currentTimeMillis();
                WeakHandler weakHandler = this.mHandler;
                if (weakHandler != null) {
                    weakHandler.sendEmptyMessageDelayed(1, 10000L);
                }
            }
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.setExtraConfig(this.mId, this.mUserId);
                // A tap on the video error opens the error redirect URL and closes; with no URL
                // configured, the tap does nothing.
                this.mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoErrorClickListener
                    public void onClick() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            String errRedirectUrl = GardeLixAdapters.getErrRedirUrl().getErrRedirectUrl();
                            if (!TextUtils.isEmpty(errRedirectUrl)) {
                                NavUtils.nav(TaoLiveController.this.mContext, errRedirectUrl);
                                if (TaoLiveController.this.onRoomFinishListener != null) {
                                    TaoLiveController.this.onRoomFinishListener.onFinish();
                                } else {
                                    TaoLiveController.this.mContext.finish();
                                }
                            }
                        } else {
                            ipChange2.ipc$dispatch("onClick.()V", new Object[]{this});
                        }
                    }
                });
            }
            // Status -1 is a missing room, 1 replay, 4 pre-live, and 0 or 3 live; any other value
            // shows nothing here but still tracks the page.
            int i = tBLiveDataModel.mVideoInfo.status;
            if (i != -1) {
                if (i == 1) {
                    // For replays, time-shift status follows hasSei, and the entry flag follows
                    // whether the replay URL carries seekTo.
                    TBLiveGlobals.setTimeShiftStatus(tBLiveDataModel.mVideoInfo.hasSei ? 1 : 0);
                    TBLiveGlobals.setTimeShiftForEnter(isTimeShiftForReplay(tBLiveDataModel.mVideoInfo.replayUrl) ? 1 : 0);
                    if (!TextUtils.isEmpty(tBLiveDataModel.mVideoInfo.replayUrl)) {
                        showReplay(tBLiveDataModel.mVideoInfo);
                    } else {
                        showNoneExists(tBLiveDataModel.mVideoInfo);
                    }
                    TBLiveGlobals.setWeexStaticDegrade(false);
                    checkSwitch(tBLiveDataModel);
                } else if (i == 4) {
                    showPreLive(tBLiveDataModel.mVideoInfo);
                } else if (i == 0 || i == 3) {
                    showLive(tBLiveDataModel.mVideoInfo);
                    TBLiveGlobals.setWeexStaticDegrade(false);
                    this.mInSwitchTaoLiveRoom = false;
                    // Link-live init is posted 2 s later through message 2.
                    this.mHandler.sendEmptyMessageDelayed(2, 2000L);
                    checkSwitch(tBLiveDataModel);
                }
            } else {
                showNoneExists(tBLiveDataModel.mVideoInfo);
            }
            // rn and pos go out with this page track and are then cleared, so only the first room
            // reports them.
            TrackUtils.trackPage(this.mContext, this.mScm, this.mAliTrackId, this.mTimeShiftUrl, this.mTrackRn, this.mTrackPos);
            this.mTrackRn = null;
            this.mTrackPos = null;
            // Swipe previews are refreshed only while scrolling is enabled; this needs the scroll
            // layout from initBaseView.
            if (this.mScrollableLayout.isEnableScroll()) {
                updateScroll();
                return;
            }
            return;
        }
        showError();
    }

    /**
     * Turns the room's slide flags into events that onEvent handles. Up/down stays enabled for
     * live rooms even without recommendations, but a replay needs recommendations to enable it.
     */
    private void checkSwitch(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkSwitch.(Lcom/taobao/taolive/sdk/model/TBLiveDataModel;)V", new Object[]{this, tBLiveDataModel});
            return;
        }
        if (tBLiveDataModel.mVideoInfo.closeLeftAndRightSlide) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_leftright_switch");
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_leftright_switch");
        }
        if (tBLiveDataModel.mVideoInfo.closeUpAndDownSlide) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch");
        } else if (this.mRecEngineV2.hasRec() || tBLiveDataModel.mVideoInfo.status != 1) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch");
        }
    }

    /**
     * Resets the scroll layout and loads the previous and next preview images from the rec engine.
     */
    private void updateScroll() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mScrollableLayout.reset();
            this.mScrollableHeadView.setImageUrl(this.mRecEngineV2.getPreImageUrl());
            this.mScrollableFooterView.setImageUrl(this.mRecEngineV2.getNextImageUrl());
            return;
        }
        ipChange.ipc$dispatch("updateScroll.()V", new Object[]{this});
    }

    /**
     * Lets the adapter redirect to another room first and close this one. Otherwise it clears the
     * error view, shows the room and unlocks the scroll lock set during a swipe.
     */
    private void redirRoom(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("redirRoom.(Lcom/taobao/taolive/sdk/model/TBLiveDataModel;)V", new Object[]{this, tBLiveDataModel});
        } else if (GardeLixAdapters.redirRoom(this.mContext, tBLiveDataModel.mVideoInfo)) {
            OnRoomFinishListener onRoomFinishListener = this.onRoomFinishListener;
            if (onRoomFinishListener != null) {
                onRoomFinishListener.onFinish();
            } else {
                this.mContext.finish();
            }
        } else {
            hideError();
            showByStatus(tBLiveDataModel);
            this.mScrollableLayout.lockScroll(false);
        }
    }

    /**
     * Engine status callbacks: 1 carries the room model, 2 an error code string, 5 is forwarded to
     * the components, 6 is a TV program change, 7 carries a parse start time, and 8 carries A/B
     * dye data.
     */
    @Override // com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener
    public void onStatusChange(int status, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStatusChange.(ILjava/lang/Object;)V", new Object[]{this, new Integer(status), obj});
        } else if (status == 1) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.live_type", obj);
            this.mPerfomenceTrackManager.mtopReceive(this.mTrackId);
            TLiveAdapter.getInstance().getTLogAdapter().logi("vanda", "STATUS_INIT_SUCCESS info = " + obj);
            // The payload of status 1 must be a TBLiveDataModel.
            TBLiveDataModel tBLiveDataModel = (TBLiveDataModel) obj;
            redirRoom(tBLiveDataModel);
            // Without video info showByStatus has already shown the error view, and the steps
            // below read that info.
            if (tBLiveDataModel.mVideoInfo == null) {
                return;
            }
            // The template id defaults to "2" when bit 256 of newRoomType is set, else "1"; for
            // example, newRoomType 257 gives "2" and 13 gives "1".
            String templateId = tBLiveDataModel.mVideoInfo.liveTemplateId;
            if (TextUtils.isEmpty(templateId)) {
                if ((tBLiveDataModel.mVideoInfo.newRoomType & 256) != 256) {
                    templateId = "1";
                } else {
                    templateId = "2";
                }
            }
            Log.e("TaoLiveRoomTest", "livedetail end:" + System.currentTimeMillis());
            ComponentListInfo.getInstance().start(tBLiveDataModel.mVideoInfo.liveId, templateId, PlatformUtils.getPlatform(this.mContext));
            // These steps read the fields that showByStatus and updateParams set, so they run
            // after redirRoom.
            showGoodListsIfNeed();
            loadSwipeData();
            this.mPerfomenceTrackManager.uiRenderFinish(this.mTrackId);
            TrackUtils.commitRequest("", "timeMovingItemId=" + this.mTimeMovingItemId, "sjsdItemId=" + this.mSjsdItemId);
        } else if (status == 6) {
            onTBTVProgramChanged(TBLiveGlobals.getVideoInfo());
        } else if (status != 7) {
            if (status == 8) {
                abtestDye(obj);
            } else if (status != 2) {
                if (status == 5 && this.mComponentManager != null) {
                    this.mComponentManager.onVideoStatusChanged(5);
                }
            } else {
                // On error, scrolling is unlocked and the previews refreshed, so the user can
                // still swipe away.
                this.mScrollableLayout.lockScroll(false);
                if (this.mScrollableLayout.isEnableScroll()) {
                    updateScroll();
                }
                String errorCode = (String) obj;
                UNWManager.getInstance().getLogger().fail("live", "onStatusChange", "error_code_" + errorCode);
                // A traffic-limit code leaves the room for the degrade URL; other codes show the
                // error view, with a toast for no network and a deferred toast for the anti-attack
                // code.
                if (NetUtils.isTrafficLimit(errorCode)) {
                    Toast.makeText(this.mContext, this.mContext.getString(R.string.ag_), Toast.LENGTH_SHORT).show();
                    String liveDegradeUrl = TaoLiveConfig.getLiveDegradeUrl();
                    NavUtils.nav(this.mContext, liveDegradeUrl);
                    OnRoomFinishListener onRoomFinishListener = this.onRoomFinishListener;
                    if (onRoomFinishListener != null) {
                        onRoomFinishListener.onFinish();
                    } else {
                        this.mContext.finish();
                    }
                } else {
                    if ("ANDROID_SYS_API_41X_ANTI_ATTACK".equals(errorCode)) {
                        this.is419Error = true;
                    }
                    if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                        Toast.makeText(this.mContext, R.string.ae2, Toast.LENGTH_LONG).show();
                    }
                    showError();
                }
            }
        } else {
            this.mPerfomenceTrackManager.parseDataBegin(this.mTrackId, (Long) obj);
        }
    }

    private void showGoodListsIfNeed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGoodListsIfNeed.()V", new Object[]{this});
            return;
        }
        if (TaoLiveConfig.useShareItemIdForGoodList() && !TextUtils.isEmpty(this.mShareItemId)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        }
    }

    /**
     * Loads drawer content for the current room. Before initShopView has built the container,
     * nothing is loaded.
     */
    private void loadSwipeData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadSwipeData.()V", new Object[]{this});
            return;
        }
        String roomStatus = null;
        VideoInfo vi = TBLiveGlobals.getVideoInfo();
        if (vi != null) {
            roomStatus = vi.roomStatus;
        }
        if (this.shopContainer != null) {
            this.shopContainer.loadData(this.mUserId, this.mId, roomStatus);
        }
    }

    /**
     * Only a Map payload is dyed; anything else is ignored.
     */
    private void abtestDye(Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("abtestDye.(Ljava/lang/Object;)V", new Object[]{this, data});
            return;
        }
        if (!(data instanceof Map)) {
            return;
        }
        ABTestUtils.dye((Map) data, this.mContext);
    }

    /**
     * Dispatches events by name; each branch checks its payload type where it casts, except the
     * widget, seek, mute and clean-screen branches, which cast directly.
     */
    @Override
    public void onEvent(String eventName, Object data) {
        int state;
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, data});
            return;
        }
        if ("com.taobao.taolive.room.track".equals(eventName)) {
            if (data instanceof String) {
                TrackUtils.trackBtn((String) data, this.mSpmUrl);
            }
        } else if ("com.taobao.taolive.room.gotodetail".equals(eventName)) {
            // The URL is decorated with an spm suffix and a biz scene chosen by replay or live
            // status before navigating.
            if (data instanceof LiveItem) {
                LiveItem item = (LiveItem) data;
                String itemUrl = item.itemUrl;
                item.itemUrl += "&spm=a2141.8001249.itemoutside.1";
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    if (videoInfo.status == 1) {
                        item.itemUrl = TBLiveTaoKeWatcher.appendBizScene(item.itemUrl, "replay_goodsMessage");
                    } else {
                        item.itemUrl = TBLiveTaoKeWatcher.appendBizScene(item.itemUrl, "live_goodsMessage");
                    }
                }
                ActionUtils.goToCommonDetail(this.mContext, item, "itemwindow");
                // The posted item is the one still shown, so its own URL is put back and the next
                // tap does not append the parameters again.
                item.itemUrl = itemUrl;
            }
        } else if ("com.taobao.taolive.room.killself".equals(eventName)) {
            if (this.onRoomFinishListener != null) {
                this.onRoomFinishListener.onFinish();
            } else {
                this.mContext.finish();
            }
        } else if ("com.taobao.taolive.room.linklive_start".equals(eventName)) {
            if ((data instanceof SurfaceView) && this.mVideoFrame != null) {
                this.mVideoFrame.changeToLinkLive((SurfaceView) data);
            }
        } else if ("com.taobao.taolive.room_linklive_stop".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.backFromLinkLive();
            }
        } else if ("com.taobao.taolive.room.preview_video_full_screen".equals(eventName) || "com.taobao.taolive.room.hide_close_btn_for_screen_record".equals(eventName)) {
            this.mRootView.findViewById(R.id.bir).setVisibility(View.GONE);
        } else if ("com.taobao.taolive.room.preview_video_normal_screen".equals(eventName) || "com.taobao.taolive.room.show_close_btn_for_screen_record".equals(eventName)) {
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.bir).setVisibility(View.GONE);
            } else {
                this.mRootView.findViewById(R.id.bir).setVisibility(View.VISIBLE);
            }
        } else if ("com.taobao.taolive.room.pause_live".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.pausePlay();
            }
        } else if ("com.taobao.taolive.room.resume_live".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.resumePlay();
            }
        } else if ("com.taobao.taolive.room.hide_btn_close".equals(eventName)) {
            this.mRootView.findViewById(R.id.bir).setVisibility(View.GONE);
        } else if ("com.taobao.taolive.room.show_btn_close".equals(eventName)) {
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.bir).setVisibility(View.GONE);
            } else {
                this.mRootView.findViewById(R.id.bir).setVisibility(View.VISIBLE);
            }
        } else if ("com.taobao.taolive.room.enable_updown_switch".equals(eventName)) {
            // state is 1 for room type 13 or newRoomType bit 256, and such rooms need the config
            // switch to enable scrolling. Missing room info or closeUpAndDownSlide leaves
            // scrolling untouched.
            VideoInfo vi = TBLiveGlobals.getVideoInfo();
            if (vi != null) {
                state = vi.roomType == 13 ? 1 : 0;
                if ((vi.newRoomType & 256) == 256) {
                    state = 1;
                }
            } else {
                state = 0;
            }
            if (vi == null || vi.closeUpAndDownSlide || (state != 0 && !TaoLiveConfig.getTaoLiveSwitch())) {
            } else if (this.mScrollableLayout != null) {
                this.mCanScroll = true;
                this.mScrollableLayout.enableScroll(true);
                updateScroll();
                Log.e("dev_log", "==== updateScroll===== id = " + this.mId);
                // true ^ x is !x: up is disabled at the bottom of the list and down at the top.
                this.mScrollableLayout.enableUpScroll(true ^ this.mRecEngineV2.reachBottom());
                this.mScrollableLayout.enableDownScroll(true ^ this.mRecEngineV2.reachTop());
            }
        } else if ("com.taobao.taolive.room.mediaplatform_switch_room".equals(eventName)) {
            // The switch-room payload must be a map with a url key; the room loads through refresh
            // like a swipe, honouring forceRefresh.
            if (data instanceof Map) {
                String url = (String) ((Map) data).get("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Map<String, String> params = getParamsFormUrl(uri);
                    if (params != null) {
                        refresh(params.get("id"), params.get("userId"), params.get("livesource"), params, uri.getBooleanQueryParameter("forceRefresh", false));
                    }
                }
            }
        } else if (TextUtils.equals("com.taobao.taolive.room.show_liveshop", eventName)) {
            // The drawer is built on demand, and message 9 is removed and re-armed, so repeated
            // events keep a single pending display.
            if (TBLiveGlobals.openLiveShop()) {
                if (this.mDrawerConsumer == null) {
                    initShopView(TBLiveGlobals.getVideoInfo());
                }
                this.mHandler.removeMessages(9);
                this.mHandler.sendEmptyMessageDelayed(9, TaoLiveConfig.getDisplayShopLiveTime());
            }
        } else if ("com.taobao.taolive.room.updownswitch.init".equals(eventName)) {
            // The rec engine is seeded with the current room only when room info and broadcaster
            // exist.
            if (this.mRecEngineV2 != null) {
                VideoInfo vi = TBLiveGlobals.getVideoInfo();
                if (vi != null && vi.broadCaster != null) {
                    this.mRecEngineV2.init(vi.liveId, vi.broadCaster.accountId, vi.coverImg, TBLiveGlobals.getTrackInfo(), this.mRecEngineParams);
                }
            }
        } else if ("com.taobao.taolive.room.disable_update_scroll_bgimg".equals(eventName)) {
            this.mScrollableHeadView.setImageUrl(this.mRecEngineV2.getPreImageUrl());
            this.mScrollableFooterView.setImageUrl(this.mRecEngineV2.getNextImageUrl());
        } else if ("com.taobao.taolive.room.disable_updown_switch".equals(eventName)) {
            // mCanScroll is cleared too, so a later showHalfScreen does not turn scrolling back
            // on.
            this.mScrollableLayout.enableScroll(false);
            this.mCanScroll = false;
        } else if ("com.taobao.taolive.room.mediaplatform_switch_to_landscape".equals(eventName)) {
            switchToLandscape();
        } else if ("com.taobao.taolive.room.mediaplatform_switch_to_portrait".equals(eventName)) {
            switchToPortrait();
        } else if ("com.taobao.taolive.room.mediaplatform_close_room".equals(eventName)) {
            if (this.onRoomFinishListener != null) {
                this.onRoomFinishListener.onFinish();
            } else {
                this.mContext.finish();
            }
        } else if ("com.taobao.taolive.room.mediaplatform_hide_widgets".equals(eventName)) {
            // The payload must be the widget name string.
            hideWidgets((String) data);
        } else if ("com.taobao.taolive.room.mediaplatform_show_widgets".equals(eventName)) {
            showWidgets((String) data);
        } else if ("com.taobao.taolive.room.mediaplatform_start_video".equals(eventName)) {
            // The stream changes only when a non-empty playUrl is given; type and mediaInfo are
            // passed as they are.
            if (data instanceof Map) {
                Map configInfo = (Map) data;
                String playUrl = (String) configInfo.get("playUrl");
                String mediaType = (String) configInfo.get("type");
                String mediaInfo = (String) configInfo.get("mediaInfo");
                if (!TextUtils.isEmpty(playUrl) && this.mVideoFrame != null) {
                    this.mVideoFrame.changeStream(mediaInfo, playUrl, mediaType);
                }
            }
        } else if ("com.taobao.taolive.room.mediaplatform_disable_smallwindow".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.disableSmallWindow(true);
            }
        } else if ("com.taobao.taolive.room.mediaplatform_pause_video".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.pausePlay();
            }
        } else if ("com.taobao.taolive.room.mediaplatform_resume_video".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.resumePlay();
            }
        } else if ("com.taobao.taolive.room.seekto_replay".equals(eventName)) {
            // data must be an Integer in milliseconds, as posted by showTimeShiftLayer.
            if (this.mVideoFrame != null && data != null) {
                this.mVideoFrame.seekTo(((Integer) data).intValue());
            }
        } else if ("com.taobao.taolive.room.mediaplatform_mute_video".equals(eventName)) {
            if (this.mVideoFrame != null && data != null) {
                this.mVideoFrame.setMute(((Boolean) data).booleanValue());
            }
        } else if ("com.taobao.taolive.room.slice_activity_start".equals(eventName)) {
            // Starting a slice activity closes the small window and pauses; finishing resumes only
            // when not in small-window mode.
            if (this.mVideoViewManager != null) {
                this.mVideoViewManager.destroySmallVideoView();
            }
            if (this.mVideoFrame != null) {
                this.mVideoFrame.pausePlay();
            }
        } else if ("com.taobao.taolive.room.slice_activity_finish".equals(eventName)) {
            if (this.mVideoViewManager != null && !this.mVideoViewManager.inSmallMode() && this.mVideoFrame != null) {
                this.mVideoFrame.resumePlay();
            }
        } else if ("com.taobao.taolive.room.backToLive".equals(eventName)) {
            // The time-shift length is reported before returning to live.
            trackTimeShiftShow("0");
            backToLive();
            TrackUtils.trackBtn("TimeShift", null);
        } else if ("com.taobao.taolive.room_linklive_queue".equals(eventName)) {
            if (this.mVideoFrame != null && (data instanceof Boolean)) {
                this.mVideoFrame.updateLinkLiveState((Boolean) data);
            }
        } else if ("com.taobao.taolive.room.addcarting".equals(eventName)) {
            if (data instanceof Long) {
                this.mAddCartingItemId = ((Long) data).longValue();
            }
        } else if ("com.taolive.taolive.room.mute".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.setMute(true);
            }
        } else if ("com.taolive.taolive.room.unmute".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.setMute(false);
            }
        } else if ("com.taobao.taolive.room.million_common_answering".equals(eventName)) {
            if (data instanceof Boolean) {
                this.mIsAnswering = ((Boolean) data).booleanValue();
            }
        } else if ("com.taobao.taolive.room.goods_list_showing".equals(eventName)) {
            if (data instanceof Boolean) {
                this.mIsGoodsListShowing = ((Boolean) data).booleanValue();
            }
        } else if ("com.taobao.taolive.room.million_common_qacard_will_appear".equals(eventName)) {
            View container = this.mRootView.findViewById(R.id.bnx);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        } else if ("com.taobao.taolive.room.million_common_qacard_disappeared".equals(eventName)) {
            View container2 = this.mRootView.findViewById(R.id.bnx);
            if (container2 != null) {
                container2.setVisibility(View.VISIBLE);
            }
        } else if ("com.taobao.taolive.room.linklive_verify_start".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.disableSmallWindow(true);
            }
        } else if ("com.taobao.taolive.room.linklive_verify_end".equals(eventName)) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.disableSmallWindow(false);
            }
        } else if ("com.taobao.taolive.room.interaction_downgrade".equals(eventName)) {
            onWeexDegrade();
        } else if ("com.taobao.taolive.room.static_goods_package_render_success".equals(eventName)) {
            VideoInfo vi = TBLiveGlobals.getVideoInfo();
            if (vi != null && vi.status == 1) {
                showTimeShiftLayer(vi.replayUrl);
            }
        } else if ("com.taobao.taolive.room.clean_screen".equals(eventName)) {
            // data must be a Boolean. Clearing disables every drawer direction; restoring re-arms
            // message 8 after the configured delay when the drawer and shop are available.
            this.isClearScreen = ((Boolean) data).booleanValue();
            if (this.isClearScreen) {
                if (this.mDrawerConsumer != null) {
                    this.mDrawerConsumer.disableAllDirections();
                }
                // Missing room info throws inside this try and is caught, skipping only the
                // tracking.
                try {
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("feedId", TBLiveGlobals.getVideoInfo().liveId);
                    exParams.put("userId", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                    TrackUtils.trackBtnWithExtras("clear_screen", exParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                this.mHandler.removeMessages(8);
                if (this.mDrawerConsumer != null && TBLiveGlobals.openLiveShop()) {
                    this.mHandler.sendEmptyMessageDelayed(8, TaoLiveConfig.getDelayEnableShopLiveTime());
                }
            }
        }
    }

    /**
     * Two names address fixed views; any other name is looked up first as a component and then as
     * a named view. An unknown name does nothing.
     */
    private void showWidgets(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showWidgets.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        if ("fullScreenOverlay".equals(name)) {
            ViewGroup fullOverlayView = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (fullOverlayView != null) {
                fullOverlayView.setVisibility(View.VISIBLE);
            }
        } else if ("close".equals(name)) {
            View closeView = this.mRootView.findViewById(R.id.bir);
            if (closeView != null) {
                if (!this.shouldShowCloseBtn) {
                    closeView.setVisibility(View.GONE);
                } else {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            IComponent component = this.mComponentManager.getComponentByName(name);
            if (component != null) {
                component.show();
            } else {
                View view = this.mComponentManager.getViewByName(name);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The close button and named views become INVISIBLE, keeping their space, while the
     * full-screen overlay becomes GONE.
     */
    private void hideWidgets(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideWidgets.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        if ("fullScreenOverlay".equals(name)) {
            ViewGroup fullOverlayView = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (fullOverlayView != null) {
                fullOverlayView.setVisibility(View.GONE);
            }
        } else if ("close".equals(name)) {
            View closeView = this.mRootView.findViewById(R.id.bir);
            if (closeView != null) {
                closeView.setVisibility(View.INVISIBLE);
            }
        } else {
            IComponent component = this.mComponentManager.getComponentByName(name);
            if (component != null) {
                component.hide();
            } else {
                View view = this.mComponentManager.getViewByName(name);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only for a landscape room currently in half screen and not pre-live. It rebuilds as full
     * landscape and sets mNeedBack, so the back key returns to half screen.
     */
    private void switchToLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToLandscape.()V", new Object[]{this});
            return;
        }
        VideoInfo vi = TBLiveGlobals.getVideoInfo();
        if (vi != null && vi.landScape && this.mShowHalfScreenLive && vi.status != 4) {
            if (this.mComponentManager != null) {
                this.mComponentManager.onDestroy();
            }
            initContainerView();
            showFullScreen(setupFullScreenFrame(true), true);
            this.mNeedBack = true;
            TrackUtils.trackBtnWithExtras("CrossScreen");
        }
    }

    /**
     * Only for a landscape room not in half screen. It toggles the controller back, rebuilds the
     * half-screen layout and clears mNeedBack.
     */
    private void switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToPortrait.()V", new Object[]{this});
            return;
        }
        VideoInfo vi = TBLiveGlobals.getVideoInfo();
        if (vi != null && vi.landScape && !this.mShowHalfScreenLive) {
            PlayerController2 controller = null;
            if (this.mVideoFrame != null) {
                controller = this.mVideoFrame.getPlayerController();
            }
            if (controller != null) {
                controller.toggleScreen(true);
            }
            if (this.mComponentManager != null) {
                this.mComponentManager.onDestroy();
            }
            initContainerView();
            showHalfScreen(setupHalfScreenFrame());
            this.mNeedBack = false;
        }
    }

    /**
     * Names this observer registers for; a new branch in onEvent needs its name added here to be
     * reached through this registration.
     */
    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        return new String[]{"com.taolive.taolive.room.mute", "com.taolive.taolive.room.unmute", "com.taobao.taolive.room.track", "com.taobao.taolive.room.gotodetail", "com.taobao.taolive.room.killself", "com.taobao.taolive.room.linklive_start", "com.taobao.taolive.room_linklive_stop", "com.taobao.taolive.room.pause_live", "com.taobao.taolive.room.resume_live", "com.taobao.taolive.room.show_btn_close", "com.taobao.taolive.room.hide_btn_close", "com.taobao.taolive.room.enable_updown_switch", "com.taobao.taolive.room.disable_updown_switch", "com.taobao.taolive.room.hide_close_btn_for_screen_record", "com.taobao.taolive.room.show_close_btn_for_screen_record", "com.taobao.taolive.room.mediaplatform_switch_to_landscape", "com.taobao.taolive.room.mediaplatform_switch_to_portrait", "com.taobao.taolive.room.mediaplatform_switch_room", "com.taobao.taolive.room.mediaplatform_close_room", "com.taobao.taolive.room.mediaplatform_show_widgets", "com.taobao.taolive.room.mediaplatform_hide_widgets", "com.taobao.taolive.room.mediaplatform_start_video", "com.taobao.taolive.room.mediaplatform_pause_video", "com.taobao.taolive.room.mediaplatform_resume_video", "com.taobao.taolive.room.mediaplatform_mute_video", "com.taobao.taolive.room.slice_activity_start", "com.taobao.taolive.room.slice_activity_finish", "com.taobao.taolive.room.backToLive", "com.taobao.taolive.room_linklive_queue", "com.taobao.taolive.room.addcarting", "com.taobao.taolive.room.mediaplatform_disable_smallwindow", "com.taobao.taolive.room.million_common_answering", "com.taobao.taolive.room.million_common_qacard_will_appear", "com.taobao.taolive.room.million_common_qacard_disappeared", "com.taobao.taolive.room.linklive_verify_start", "com.taobao.taolive.room.linklive_verify_end", "com.taobao.taolive.room.goods_list_showing", "com.taobao.taolive.room.seekto_replay", "com.taobao.taolive.room.interaction_downgrade", "com.taobao.taolive.room.static_goods_package_render_success", "com.taobao.taolive.room.updownswitch.init", "com.taobao.taolive.room.disable_update_scroll_bgimg"};
    }

    /**
     * Close button: the host listener handles it, unless there is none or a live room is in time
     * shift with back-to-live enabled; in those cases onKeyBackDown runs, and the time-shift case
     * returns to live instead of closing.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view.getId() == R.id.bir) {
                View.OnClickListener onClickListener = this.onCloseClickListener;
                if (onClickListener == null || (isLive() && TBLiveGlobals.getTimeShiftStatus() == 1 && TaoLiveConfig.getEnableBackToLiveForTimeShift())) {
                    onKeyBackDown();
                } else {
                    onClickListener.onClick(view);
                }
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    /**
     * Live means status 0 or 3 in the current room info; no info counts as not live.
     */
    private boolean isLive() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isLive.()Z", new Object[]{this})).booleanValue();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        return videoInfo != null && (videoInfo.status == 0 || videoInfo.status == 3);
    }

    /**
     * 1004 moves the frame to status 1, 1039 tracks a program show and may set its background, and
     * 1058 may switch rooms.
     */
    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int msgType, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), data});
        } else if (msgType == 1004) {
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.changeStatus(1);
            }
        } else if (msgType != 1039) {
            if (msgType == 1058 && (data instanceof TBLiveSwitchMsg)) {
                switchTaoLiveRoom((TBLiveSwitchMsg) data);
            }
        } else {
            TrackUtils.trackShow("Show-Program", null);
            if (data instanceof TBTVProgramMessage) {
                TBTVProgramMessage tBTVProgramMessage = (TBTVProgramMessage) data;
                if (!(tBTVProgramMessage.liveDO == null || TextUtils.isEmpty(tBTVProgramMessage.liveDO.backgroundImageURL))) {
                    setBackgroundImage(tBTVProgramMessage.liveDO.backgroundImageURL);
                }
            }
        }
    }

    /**
     * A switch is accepted only when the target is a bit-256 room, both id and URL are present, no
     * switch is running and the page is resumed. It must also change kind: to this room's id while
     * the current room is not bit-256, or to another id while it is. Zero delay switches at once;
     * otherwise message 4 fires after a randomised delay.
     */
    private void switchTaoLiveRoom(TBLiveSwitchMsg tBLiveSwitchMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("switchTaoLiveRoom.(Lcom/taobao/taolive/sdk/model/message/TBLiveSwitchMsg;)V", new Object[]{this, tBLiveSwitchMsg});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && tBLiveSwitchMsg != null && !TextUtils.isEmpty(tBLiveSwitchMsg.targetLiveId) && (tBLiveSwitchMsg.newRoomType & 256) == 256 && !TextUtils.isEmpty(tBLiveSwitchMsg.targetUrl) && !this.mInSwitchTaoLiveRoom && this.mActivityResume && ((tBLiveSwitchMsg.targetLiveId.equals(this.mId) && (videoInfo.newRoomType & 256) != 256) || (!tBLiveSwitchMsg.targetLiveId.equals(this.mId) && (videoInfo.newRoomType & 256) == 256))) {
            this.mInSwitchTaoLiveRoom = true;
            if (tBLiveSwitchMsg.delay == 0) {
                realSwitchTaoLiveRoom(tBLiveSwitchMsg.targetUrl, tBLiveSwitchMsg.targetLiveTitle, tBLiveSwitchMsg.targetLiveId.equals(this.mId));
            } else if (this.mHandler != null) {
                Message obtain = Message.obtain();
                obtain.what = 4;
                obtain.obj = tBLiveSwitchMsg;
                this.mHandler.sendMessageDelayed(obtain, (long) CommonUtils.getSwitchRoomRandomTime((int) tBLiveSwitchMsg.delay));
            }
        }
    }

    /**
     * An empty URL does nothing, and mInSwitchTaoLiveRoom then stays set until a live room is
     * shown.
     */
    private void realSwitchTaoLiveRoom(String url, String title, boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("realSwitchTaoLiveRoom.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, url, title, new Boolean(sameRoom)});
        } else if (!TextUtils.isEmpty(url)) {
            showSwitchTVProgramTransitionView(url, title, sameRoom);
        }
    }

    /**
     * Same room: shows the plain overlay and navigates at once. New room: shows the title and a
     * countdown, and navigates at the end or on Yes, while No reloads this room. The overlay fades
     * in over 500 ms and is added to its container only when it is not already attached.
     */
    private void showSwitchTVProgramTransitionView(final String url, String title, final boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showSwitchTVProgramTransitionView.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, url, title, new Boolean(sameRoom)});
            return;
        }
        if (this.mSwitchTVProgramTransitionView == null) {
            this.mSwitchTVProgramTransitionView = LayoutInflater.from(this.mContext).inflate(R.layout.zi, (ViewGroup) null);
            this.mSwitchTVProgramTransitionView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.mSwitchTVProgramNormalView = this.mSwitchTVProgramTransitionView.findViewById(R.id.bpv);
            this.mSwitchTVProgramNewView = this.mSwitchTVProgramTransitionView.findViewById(R.id.bpu);
            this.mCircularProgressBar = (CircularProgressBar) this.mSwitchTVProgramTransitionView.findViewById(R.id.qx);
            this.mSwitchTVProgramNo = this.mSwitchTVProgramTransitionView.findViewById(R.id.bqd);
            this.mSwitchTVProgramYes = this.mSwitchTVProgramTransitionView.findViewById(R.id.bqe);
            this.mSwitchTVProgramTitle = (TextView) this.mSwitchTVProgramTransitionView.findViewById(R.id.boq);
            this.mSwitchTVProgramNo.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // Set before cancel, so the cancel callback does not navigate.
                    TaoLiveController.this.mHasSwitch = true;
                    TaoLiveController.this.valueAnimator.cancel();
                    if (TaoLiveController.this.mVideoFrame != null) {
                        TaoLiveController.this.mVideoFrame.reset();
                    }
                    if (TaoLiveController.this.mComponentManager != null) {
                        TaoLiveController.this.mComponentManager.onDestroy();
                    }
                    if (TaoLiveController.this.mVideoEngine != null) {
                        TaoLiveController.this.mVideoEngine.destroyRoomInfo();
                    }
                    TaoLiveController.this.initAll(true);
                    TaoLiveController.this.hideSwitchTVProgramTransitionView();
                }
            });
            this.mSwitchTVProgramYes.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // cancelling triggers the switch in onAnimationCancel
                    TaoLiveController.this.valueAnimator.cancel();
                }
            });
        }
        // The same-room branch resets the player before navigating to the target URL.
        if (sameRoom) {
            this.mSwitchTVProgramNormalView.setVisibility(View.VISIBLE);
            this.mSwitchTVProgramNewView.setVisibility(View.GONE);
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.reset();
            }
            NavUtils.nav(this.mContext, url);
        } else {
            this.mSwitchTVProgramNormalView.setVisibility(View.GONE);
            this.mSwitchTVProgramNewView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                this.mSwitchTVProgramTitle.setVisibility(View.VISIBLE);
                this.mSwitchTVProgramTransitionView.findViewById(R.id.bop).setVisibility(View.VISIBLE);
                // The title is wrapped in book-title marks and shown with its label; without a
                // title both are hidden.
                this.mSwitchTVProgramTitle.setText("《" + title + "》");
            } else {
                this.mSwitchTVProgramTitle.setVisibility(View.GONE);
                this.mSwitchTVProgramTransitionView.findViewById(R.id.bop).setVisibility(View.GONE);
            }
            this.mCircularProgressBar.setProgress(0.0f);
            this.valueAnimator = ValueAnimator.ofInt(0, 100);
            // The duration is in seconds from config; for example, 5 gives 5000 ms for the 0 to
            // 100 sweep.
            this.valueAnimator.setDuration((long) (TaoLiveConfig.getTBTVSwitchIdDelay() * 1000));
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                        return;
                    }
                    Object animatedValue = valueAnimator.getAnimatedValue();
                    if (animatedValue instanceof Integer) {
                        TaoLiveController.this.mCircularProgressBar.setProgress((float) ((Integer) animatedValue).intValue());
                    }
                }
            });
            this.valueAnimator.addListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (!TaoLiveController.this.mHasSwitch) {
                        TaoLiveController.this.mHasSwitch = true;
                        if (TaoLiveController.this.mVideoFrame != null) {
                            TaoLiveController.this.mVideoFrame.reset();
                        }
                        NavUtils.nav(TaoLiveController.this.mContext, url);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (!TaoLiveController.this.mHasSwitch) {
                        TaoLiveController.this.mHasSwitch = true;
                        if (TaoLiveController.this.mVideoFrame != null) {
                            TaoLiveController.this.mVideoFrame.reset();
                        }
                        NavUtils.nav(TaoLiveController.this.mContext, url);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
            // Cleared before start, so the end or cancel callback of this countdown may navigate
            // once.
            this.mHasSwitch = false;
            this.valueAnimator.start();
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mSwitchTVProgramTransitionView, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(500L);
        ofFloat.start();
        if (this.mSwitchTVProgramTransitionView.getParent() == null) {
            ((ViewGroup) this.mRootView.findViewById(R.id.bor)).addView(this.mSwitchTVProgramTransitionView);
        }
    }

    /**
     * Fades the overlay out over 1 s and detaches it on end or cancel. Does nothing before the
     * overlay was ever inflated.
     */
    public void hideSwitchTVProgramTransitionView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideSwitchTVProgramTransitionView.()V", new Object[]{this});
        } else if (this.mSwitchTVProgramTransitionView != null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mSwitchTVProgramTransitionView, "alpha", 1.0f, 0.0f);
            ofFloat.setDuration(1000L);
            ofFloat.addListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (TaoLiveController.this.mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) TaoLiveController.this.mRootView.findViewById(R.id.bor)).removeView(TaoLiveController.this.mSwitchTVProgramTransitionView);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (TaoLiveController.this.mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) TaoLiveController.this.mRootView.findViewById(R.id.bor)).removeView(TaoLiveController.this.mSwitchTVProgramTransitionView);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
            ofFloat.start();
        }
    }

    /**
     * When the program's orientation or trend flag differs, the program's layout fields are copied
     * into videoInfo and the layout is rebuilt. The stream is restarted at the default quality on
     * every call. videoInfo and its tbtvLiveDO must be non-null.
     */
    private void onTBTVProgramChanged(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onTBTVProgramChanged.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, videoInfo});
            return;
        }
        if (videoInfo.landScape != videoInfo.tbtvLiveDO.landScape || checkTrendChanged(videoInfo)) {
            videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
            videoInfo.roomExtend = videoInfo.tbtvLiveDO.roomExtend;
            videoInfo.headWeex = videoInfo.tbtvLiveDO.headWeex;
            videoInfo.menuWeex = videoInfo.tbtvLiveDO.menuWeex;
            videoInfo.liveSubView = videoInfo.tbtvLiveDO.liveSubView;
            FrameManager frameManager = this.mComponentManager;
            if (frameManager != null) {
                frameManager.onDestroy();
            }
            initContainerView();
            if (videoInfo.landScape) {
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null) {
            videoFrame.changeStatus(0);
            changeToShortDelayLive(TBLiveGlobals.getVideoInfo());
            if (this.mH265Handler == null) {
                this.mH265Handler = new TBLiveH265Handler(this.mVideoFrame, this.mContext, false);
            }
            TBLiveH265Handler tBLiveH265Handler = this.mH265Handler;
            int defalutQualityIndex = TBLiveH265Handler.getDefalutQualityIndex(videoInfo);
            String playUrl2 = this.mH265Handler.getPlayUrl2(videoInfo, defalutQualityIndex);
            this.mVideoFrame.setVideoDefinition(this.mH265Handler.getVideoDefinition(videoInfo, defalutQualityIndex));
            this.mVideoFrame.playStreamUrl(playUrl2, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
        }
    }

    /**
     * A null roomExtend counts as false, so null against false is not a change; only a differing
     * chaoliu value returns true.
     */
    private boolean checkTrendChanged(VideoInfo videoInfo) {
        boolean programTrend;
        IpChange ipChange = $ipChange;
        boolean currentTrend = true;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkTrendChanged.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)Z", new Object[]{this, videoInfo})).booleanValue();
        }
        if (videoInfo.tbtvLiveDO.roomExtend == null || !videoInfo.tbtvLiveDO.roomExtend.chaoliu) {
            programTrend = false;
        } else {
            programTrend = true;
        }
        if (videoInfo.roomExtend == null || !videoInfo.roomExtend.chaoliu) {
            currentTrend = false;
        }
        if (programTrend != currentTrend) {
            return true;
        }
        return false;
    }

    /**
     * Consumes only the first back press (repeat count 0); other keys and repeats return false to
     * the host.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(keyCode), keyEvent})).booleanValue();
        } else if (keyCode != 4 || keyEvent.getRepeatCount() != 0) {
            return false;
        } else {
            onKeyBackDown();
            return true;
        }
    }

    /**
     * The negative button leaves (finish event, close, leave tracking); the positive button only
     * dismisses the dialog.
     */
    private void showExitQADialog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showExitQADialog.()V", new Object[]{this});
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.afh);
        builder.setMessage(R.string.afe);
        builder.setNegativeButton(R.string.afg, new DialogInterface.OnClickListener() {
            public static transient volatile IpChange $ipChange;
            public void onClick(DialogInterface dialog, int which) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                    return;
                }

                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
                if (onRoomFinishListener != null) {
                    onRoomFinishListener.onFinish();
                } else {
                    mContext.finish();
                }
                trackLeave();
            }
        });
        builder.setPositiveButton(R.string.aff, new DialogInterface.OnClickListener() {
            public static transient volatile IpChange $ipChange;
            public void onClick(DialogInterface dialog, int which) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                }
            }
        });
        builder.show();
    }

    /**
     * 设置关闭回调接口
     */
    public void setClickCloseRoomListener(View.OnClickListener clickCloseRoomListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setClickCloseRoomListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, clickCloseRoomListener});
            return;
        }

        onCloseClickListener = clickCloseRoomListener;
    }

    /**
     * 设置关闭回调接口
     */
    public void setRoomFinishListener(OnRoomFinishListener roomFinishListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRoomFinishListener.(Lcom/taobao/taolive/room/TaoLiveController$OnRoomFinishListener;)V", new Object[]{this, roomFinishListener});
            return;
        }

        onRoomFinishListener = roomFinishListener;
    }

    /**
     * 关闭按钮点击
     */
    public void onClickCloseBtn(){
        // Unlike onClick, this always goes through onKeyBackDown, so a host close listener is not
        // called.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClickCloseBtn.()V", new Object[]{this});
            return;
        }

        onKeyBackDown();
    }


    /**
     * 点击回退键的时候的处理
     */
    private void onKeyBackDown() {
        // Checks run in order: full-screen state first (mNeedBack), then the answering dialog, an
        // open goods list and the time-shift return; anything left closes the room.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onKeyBackDown.()V", new Object[]{this});
            return;
        }

        // With mNeedBack but no room info, none of the returns below apply and the room closes.
        if (mNeedBack) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (null != videoInfo) {
                PlayerController2 controller = null;
                if (mVideoFrame != null) {
                    controller = mVideoFrame.getPlayerController();
                }
                if (controller != null) {
                    controller.toggleScreen(true);
                }
                // Pre-live full screen returns to the half-screen preview and clears mNeedBack.
                if (videoInfo.status == 4 && mVideoFrame != null) {
                    int mTopHeight = getHalfScreenVideoHeight();
                    mVideoFrame.toHalfscreen(mTopHeight);
                    setScreenOrientation(false);
                    mTBLiveEventCenter.postEvent("com.taobao.taolive.room.prelive_video_show_full_screen", Boolean.valueOf(false));
                    mNeedBack = false;
                    return;
                }
                // A landscape replay whose frame is in status 1 closes the room instead of
                // returning to half screen.
                if (videoInfo.status == 1 && TBLiveGlobals.sLandScape
                        && mVideoFrame != null && mVideoFrame.isStatus(1)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
                    if (onRoomFinishListener != null) {
                        onRoomFinishListener.onFinish();
                    } else {
                        mContext.finish();
                    }
                    trackLeave();
                    return;
                }
                // 其余情况回到半屏
                if (mComponentManager != null) {
                    mComponentManager.onDestroy();
                }
                TBLiveGlobals.sLandScape = false;
                initContainerView();
                showHalfScreen(setupHalfScreenFrame());
                mNeedBack = false;
                return;
            }
        } else {
            if (mIsAnswering) {
                showExitQADialog();
                return;
            }
            if (mIsGoodsListShowing) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_goods_list");
                return;
            }
            // In live time shift with back-to-live enabled, back returns to live instead of
            // leaving.
            if (TBLiveGlobals.getTimeShiftStatus() == 1 && TaoLiveConfig.getEnableBackToLiveForTimeShift()) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (null != videoInfo && videoInfo.status == 0) {
                    trackTimeShiftShow("0");
                    backToLive();
                    TrackUtils.trackBtn("TimeShift", null);
                    return;
                }
            }
        }
        // The finish event is posted first; then, with a host listener, an open shop drawer may
        // consume the back press and the room stays open.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
        if (onRoomFinishListener != null) {
            if (shopContainer != null && shopContainer.onBackPress()) {
                return;
            }
            onRoomFinishListener.onFinish();
        }else {
            mContext.finish();
        }
        trackLeave();
    }

    /**
     * Tracks an exposure for the given spm with room fields. Bit 256 of newRoomType reports room
     * type 13, and missing room info tracks nothing.
     */
    private void trackEnter(String spm, VideoInfo videoInfo){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackEnter.(Ljava/lang/String;Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, spm, videoInfo});
            return;
        }

        //元素曝光埋点打点
        if (videoInfo != null) {
            Map<String, String> properties = new HashMap<String, String>();
            int compatRoomType = videoInfo.roomType;
            if ((videoInfo.newRoomType & 0x100L) == 0x100L) {
                compatRoomType = 13;
            }
            if(videoInfo.broadCaster != null){
                properties.put("accountType", ""+TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            }
            properties.put("feedId", videoInfo.liveId);
            properties.put("feed_id", videoInfo.liveId);
            properties.put("feedType", ""+videoInfo.type);
            properties.put("account_id", videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null);
            properties.put("from", mSpmUrl);
            properties.put("is_fans", videoInfo.broadCaster != null && videoInfo.broadCaster.follow ? "1" : "0");
            properties.put("livesource", mLiveSource);
            properties.put("roomtype2=", ""+compatRoomType);
            properties.put("landscape", videoInfo.landScape ? "1" : "0");
            properties.put("deviceLevel", ""+TBLiveGlobals.getDeviceLevel());
            properties.put("istimeshift", ""+TBLiveGlobals.getTimeShiftStatus());
            properties.put("trackInfo", mTrackInfo);
            properties.put("liveoprt_id",mLiveoprtId);
            TrackUtils.trackBtnWithExtras(spm, properties);
        }
    }

    /**
     * 点击离开以后需要做的处理
     */
    public void trackLeave() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackLeave.()V", new Object[]{this});
            return;
        }

        // Only live rooms with a broadcaster report. The stay time is the seconds since the last
        // 60 s report, for example 25 after 25300 ms, and the stay loop and any delayed switch are
        // cancelled.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if(videoInfo != null && videoInfo.broadCaster != null){
            if(videoInfo.status == 0 || videoInfo.status == 3){
                int compatRoomType = videoInfo.roomType;
                if ((videoInfo.newRoomType & 0x100L) == 0x100L) {
                    compatRoomType = 13;
                }
                TrackUtils.trackBtnWithExtras("TaoLiveStayTime","duration="+(System.currentTimeMillis()-mLastReportTime)/1000);
                TrackUtils.trackBtnWithExtras("TaoLiveLeave", "from="+mSpmUrl,  "livesource="+mLiveSource, "duration=" + (System.currentTimeMillis() - mStartWatchTime), "deviceLevel=" + TBLiveGlobals.getDeviceLevel(), "roomtype2=" + compatRoomType, "feed_id=" + videoInfo.liveId, "feedtype=" + videoInfo.type);
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    mHandler.removeMessages(4);
                }
            }
        }
    }

    /**
     * Runs the delayed work scheduled through mHandler; each case matches one code among the
     * constants above.
     */
    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        switch (msg.what) {
            case 0:
                // Re-arms itself before reporting, so the 60 s loop continues until trackLeave or
                // onDestroy removes it; reports happen only for live rooms.
                mHandler.sendEmptyMessageDelayed(0, 60000);
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if(videoInfo != null &&videoInfo.broadCaster != null){
                    if(videoInfo.status == 0 || videoInfo.status == 3){
                        TrackUtils.trackBtnWithExtras("TaoLiveStayTime","duration=60");
                        mLastReportTime = System.currentTimeMillis();
                    }
                }
                break;
            case 1:
                // Reports an enter error only if no first frame rendered within the 10 s window.
                if (!mFirstFrameRendered) {
                    VideoInfo firstFrameVD = TBLiveGlobals.getVideoInfo();
                    if (firstFrameVD != null && firstFrameVD.broadCaster != null) {
                        Map<String, String> properties = new HashMap<String, String>();
                        properties.put("feedId", firstFrameVD.liveId);
                        properties.put("feed_id", firstFrameVD.liveId);
                        properties.put("account_id", firstFrameVD.broadCaster.accountId);
                        properties.put("livestatus", "" + firstFrameVD.status);
                        TrackUtils.trackBtnWithExtras("EnterError", properties);
                    }
                }
                break;
            case 2:
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_init");
                break;
            // Ends the holder-PM period started in initVideoEngine.
            case 3:
                if (mVideoEngine != null) {
                    mVideoEngine.holderPM(false);
                }
                break;
            // targetLiveId.equals(mId) is evaluated at delivery, after mId may have changed.
            case 4:
                if (msg.obj instanceof TBLiveSwitchMsg) {
                    TBLiveSwitchMsg switchMsg = (TBLiveSwitchMsg) msg.obj;
                    realSwitchTaoLiveRoom(switchMsg.targetUrl, switchMsg.targetLiveTitle, switchMsg.targetLiveId.equals(mId));
                }
                break;
            // Polls every 16 ms until the video view has a width, then sets the cover; mVideoFrame
            // exists here because only initVideo sends this code after creating it.
            case 5:
                if (mVideoFrame.getVideoView() != null) {
                    if (mVideoFrame.getVideoView().getWidth() > 0) {
                        setVideoCoverImage(mCoverImage, false);
                    } else {
                        mHandler.sendEmptyMessageDelayed(5, 16);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(5, 16);
                }
            default:
                break;
        }
    }

    /**
     * Passes the error text plus an image view showing the 16:9 cover, or null when there is none.
     * Nothing is set without a frame or room info.
     */
    private void setVideoErrorInfo(String bizcode, VideoInfo videoInfo){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoErrorInfo.(Ljava/lang/String;Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, bizcode, videoInfo});
            return;
        }

        if(mVideoFrame != null && videoInfo != null){
            AliUrlImageView coverImg = null;
            String url = videoInfo.coverImg169;
            if(!TextUtils.isEmpty(url)){
                coverImg = new AliUrlImageView(mContext);
                coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverImg.setImageUrl(url);
            }
            mVideoFrame.setVideoErrorInfo(bizcode, coverImg);
        }
    }


    /**
     * One fixed bizcode is played through the adapter utility; all others use the frame directly
     * and then apply any seekTo in the URL.
     */
    private void playStreamUrlByBizcode(String bizcode, String liveUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("playStreamUrlByBizcode.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, bizcode, liveUrl});
            return;
        }

        if ("YOUKU".equals(bizcode) && mVideoFrame != null) {
            AliPlayYoukuUrl.playStreamUrlByBizcode(mContext, bizcode, liveUrl, mVideoFrame);
        } else if (mVideoFrame != null) {
            mVideoFrame.playStreamUrl(liveUrl, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
            doSeekTo(liveUrl);
        }
    }

    /**
     * Converts seekTo seconds to milliseconds; the cast binds before the multiply, so "3.9"
     * becomes 3 and then 3000, and "45" becomes 45000. Other values, such as "-5", are ignored.
     */
    private void doSeekTo(String liveurl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doSeekTo.(Ljava/lang/String;)V", new Object[]{this, liveurl});
            return;
        }

        Uri uri = Uri.parse(liveurl);
        String tmp = null;
        if (uri != null) {
           tmp = uri.getQueryParameter("seekTo");
        }
        if (!TextUtils.isEmpty(tmp) && tmp.contains(".")) {
            float foo = Float.parseFloat(tmp);
            mVideoFrame.seekTo((int) foo * 1000);
        } else if (!TextUtils.isEmpty(tmp) && TextUtils.isDigitsOnly(tmp)){
            mVideoFrame.seekTo(Integer.parseInt(tmp)*1000);
        }
    }

    /**
     * 链接带有seekTo参数即视为时移回看
     */
    private boolean isTimeShiftForReplay(String liveurl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTimeShiftForReplay.(Ljava/lang/String;)Z", new Object[]{this, liveurl})).booleanValue();
        }

        // Any non-empty seekTo value counts, even a non-numeric one.
        if(TextUtils.isEmpty(liveurl))return false;
        Uri uri = Uri.parse(liveurl);
        String tmp = null;
        if(uri != null){
            tmp = uri.getQueryParameter("seekTo");
        }
        return !TextUtils.isEmpty(tmp);
    }

    /**
     * 系统低内存预警：通知weex并上报监控
     */
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLowMemory.()V", new Object[]{this});
            return;
        }

        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.oom", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            // The room id is sent in both monitoring slots.
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryWarning", mId, mId);
        }
    }

    /**
     * 系统通知释放内存：通知weex并上报监控
     */
    public void onTrimMemory(int level) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTrimMemory.(I)V", new Object[]{this, level});
            return;
        }

        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.trim",null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            // The trim level, as a string, fills all three monitoring slots.
            String liveId = String.valueOf(level);
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryTrimMemory", liveId, liveId, liveId);
        }
    }

    /**
     * 获取时间步长
     */
    private long getTimeStep() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTimeStep.()J", new Object[]{this})).longValue();
        }

        // Seconds since the last commitEnter, with integer division; for example, 90500 ms gives
        // 90.
        return (System.currentTimeMillis() - mLastStayTimeStamp) / 1000;
    }

    /**
     * The host receives the parsed room parameters after each vertical switch.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnScrollListener.(Lcom/taobao/taolive/room/TaoLiveController$OnScrollListener;)V", new Object[]{this, onScrollListener});
            return;
        }

        mOnScrollListener = onScrollListener;
    }

    public View getUbeeContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getUbeeContainer.()Landroid/view/View;", new Object[]{this});
        }

        // Null unless the last frame shown is a FullScreenFrame.
        if (mBaseFrame != null && mBaseFrame instanceof FullScreenFrame) {
            return ((FullScreenFrame)mBaseFrame).getUbeeContainer();
        }
        return null;
    }

    /**
     * No local body; setup happens in the constructor through init.
     */
    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
        }
    }
}
