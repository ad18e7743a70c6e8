package com.taobao.taolive.room;

import telnenor.com.unwbase.UNWManager;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.customservice.FullScreenCustomServiceFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.pk.ToastUtils;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.utils.NetUtils;
import java.util.HashMap;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    private String mAliTrackId;
    public FrameManager mComponentManager;
    public Activity mContext;
    private String mDirectPlayUrl;
    private boolean mForceFullScreen;
    private WeakHandler mHandler;
    private boolean mHideUI;
    public String mId;
    private boolean mInSwitchTaoLiveRoom;
    private boolean mLandscapeVideo;
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    public long mPlayStartTime;
    public TBLiveRecEngineV2 mRecEngineV2;
    private String mScm;
    private AliUrlImageView mScrollableFooterView;
    private AliUrlImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    private String mSjsdItemId;
    private String mTimeMovingItemId;
    private String mTimeShiftUrl;
    public String mTrackId;
    private String mTrackPos;
    private String mTrackRn;
    private String mUserId;
    public VideoFrame mVideoFrame;
    private boolean is419Error = false;
    private boolean mHasDirectPlay = false;

    public interface OnRoomFinishListener {
        void onFinish();
    }

    public OnRoomFinishListener onRoomFinishListener;

    /**
     * Starts replay playback, then builds the frame set that fits the room unless the UI is
     * hidden.
     */
    private void showReplay(final VideoInfo info) {
        // When $ipChange is set, the call is forwarded to it and the body below is skipped; every
        // method and listener in this class starts this way.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showReplay.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, info});
            return;
        }
        trackEnter("ReplayEnter", info);
        if (this.mVideoFrame != null) {
            setVideoErrorInfo(this.mContext.getString(R.string.aef), info);
            // Status 2 puts the video frame into replay mode before the replay stream starts.
            this.mVideoFrame.changeStatus(2);
            this.mPerfomenceTrackManager.setPlayerUrl(this.mTrackId);
            playStreamUrlByBizcode(info.bizCode, info.replayUrl);
        }
        if (!this.mHideUI) {
            // Half screen needs a landscape replay with comments both published and fetched over
            // mtop; otherwise custom-service rooms get their own frame, and everything else gets a
            // full-screen frame.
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
                        // The controller draws into the custom-service frame's holder, so the
                        // holder must be set before showController.
                        playerController2.setControllerHolder(setupFullScreenCustomServiceFrame.getControllerHolder());
                        playerController2.showController(2);
                        playerController2.setPlayRateListener(new IPlayRateChangedListener() { // from class: com.taobao.taolive.room.TaoLiveController.1
                            public static transient volatile IpChange $ipChange;

                            @Override // com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener
                            public boolean onPlayRateChanged(int i) {
                                IpChange ipChange2 = $ipChange;
                                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                    String str2 = "1";
                                    // Rate index to tracked label: 1 is "1.5", 2 is "2", any other
                                    // index is "1". Returning false leaves the change itself to
                                    // the player.
                                    if (i == 1) {
                                        str2 = "1.5";
                                    } else if (i == 2) {
                                        str2 = "2";
                                    }
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("type", str2);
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
                        // Same order as the custom-service branch: the frame's holder first, then
                        // showController.
                        playerController3.setControllerHolder(fullScreenFrame2.getControllerHolder(null));
                        playerController3.showController(2);
                        playerController3.setPlayRateListener(new IPlayRateChangedListener() { // from class: com.taobao.taolive.room.TaoLiveController.2
                            public static transient volatile IpChange $ipChange;

                            @Override // com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener
                            public boolean onPlayRateChanged(int i) {
                                IpChange ipChange2 = $ipChange;
                                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                    String str2 = "1";
                                    if (i == 1) {
                                        str2 = "1.5";
                                    } else if (i == 2) {
                                        str2 = "2";
                                    }
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("type", str2);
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
            // Static render skips the time-shift seek.
            if (!TBLiveGlobals.isStaticRender()) {
                showTimeShiftLayer(info.replayUrl);
            }
            if (TBLiveGlobals.openLiveShop()) {
                initShopView(info);
            }
            this.mVideoFrame.setPlayProgressListener(new PlayerController2.PlayProgressListener() { // from class: com.taobao.taolive.room.TaoLiveController.3
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2.PlayProgressListener
                public void onPlayProgress(long j) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Progress is narrowed from long to int before it is posted as the seek
                        // event.
                        TBLiveEventCenter.getInstance().postEvent("com.taobtao.taolive.seekto", Integer.valueOf((int) j));
                    } else {
                        ipChange2.ipc$dispatch("onPlayProgress.(J)V", new Object[]{this, new Long(j)});
                    }
                }
            });
        }
    }

    /**
     * Seeks the replay to the seekTo parameter of the replay URL, if the time-shift AB switch
     * allows it.
     */
    private void showTimeShiftLayer(String str) {
        String str2;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showTimeShiftLayer.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        // Without an AB test adapter the new time-shift UI counts as on; with one, only the exact
        // string "true" enables it.
        IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
        if (abTestAdapter != null) {
            str2 = abTestAdapter.activate("taolive", "timeshift", "newUI", "true");
        } else {
            str2 = "true";
        }
        if (TextUtils.isEmpty(str2) || !"true".equals(str2)) {
            return;
        }
        // The seekTo query value is in seconds and is sent as milliseconds.
        Uri parse = Uri.parse(str);
        String queryParameter = parse != null ? parse.getQueryParameter("seekTo") : null;
        // A value with a dot is truncated before scaling: "12.7" gives 12 * 1000 = 12000, so the
        // fraction is lost. The dot check comes first because isDigitsOnly rejects "12.7".
        if (!TextUtils.isEmpty(queryParameter) && queryParameter.contains(".")) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf(((int) Float.parseFloat(queryParameter)) * 1000));
        } else if (!TextUtils.isEmpty(queryParameter) && TextUtils.isDigitsOnly(queryParameter)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf(Integer.parseInt(queryParameter) * 1000));
        }
    }

    /**
     * Leaves for the broadcaster's shop and closes the room. It does nothing at all when the
     * avatar adapter, info or broadCaster is null.
     */
    private void showNoneExists(VideoInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (GardeLixAdapters.getAliAvatorUri() != null && info != null && info.broadCaster != null) {
                GardeLixAdapters.getAliAvatorUri().nav2shop(this.mContext, info.broadCaster, true);
                if (AndroidUtils.isApkDebuggable()) {
                    ToastUtils.showToast(this.mContext, "debug: 回放地址为空！！");
                }
                // A registered finish listener replaces finishing the Activity; the same rule
                // holds at every close in this class.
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
     * Returns true only when degradeInfo exists with cdnDegrade set. The room is then navigated
     * away and closed, and the caller must stop. An empty degradeUrl falls back to the configured
     * live degrade URL.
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
            String str = videoInfo.degradeInfo.degradeUrl;
            if (TextUtils.isEmpty(str)) {
                str = TaoLiveConfig.getLiveDegradeUrl();
            }
            NavUtils.nav(this.mContext, str);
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
     * Copies the broadcaster fields into this controller. mLandscapeVideo is read before the TBTV
     * override below, so for a TBTV room it keeps the outer value while videoInfo.landScape takes
     * the program's value. A null videoInfo leaves every field unchanged.
     */
    private void updateParams(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (videoInfo != null) {
                this.mId = videoInfo.liveId;
                if (videoInfo.broadCaster != null) {
                    this.mUserId = videoInfo.broadCaster.accountId;
                }
                // Must stay ahead of the tbtvLiveDO override two lines down; moving it after would
                // make mLandscapeVideo follow the TBTV program instead.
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

    private void showByStatus(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showByStatus.(Lcom/taobao/taolive/sdk/model/TBLiveDataModel;)V", new Object[]{this, tBLiveDataModel});
            return;
        }
        hideSwitchTVProgramTransitionView();
        if (tBLiveDataModel != null && tBLiveDataModel.mVideoInfo != null) {
            if (tBLiveDataModel.mVideoInfo.visitorIdentity != null) {
                FansLevelInfo.getInstace().setCurrentLevel(tBLiveDataModel.mVideoInfo.visitorIdentity.get("fanLevel"));
            }
            if (tBLiveDataModel.mVideoInfo.broadCaster != null) {
                TBLiveFollowBusiness.updateFollow(tBLiveDataModel.mVideoInfo.broadCaster.accountId, tBLiveDataModel.mVideoInfo.broadCaster.follow);
            }
            if (tBLiveDataModel.mVideoInfo.tbtvLiveDO != null && tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo != null) {
                TBLiveFollowBusiness.updateFollow(tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo.accountId, tBLiveDataModel.mVideoInfo.tbtvLiveDO.accountDo.follow);
            }
            // Runs before updateParams, so a degraded room finishes without touching mId, mUserId
            // or the render type.
            if (checkDegrade(tBLiveDataModel.mVideoInfo)) {
                return;
            }
            updateParams(tBLiveDataModel.mVideoInfo);
            // Render type is only set up when no direct play has already started.
            if (!this.mHasDirectPlay) {
                enableRenderType();
            }
            // The 10 s timer (message 1) and mPlayStartTime are only armed when there is no
            // direct-play URL.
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
                this.mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() { // from class: com.taobao.taolive.room.TaoLiveController.4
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
            // Status routing: -1 has no room, 1 is replay (an empty replayUrl also counts as no
            // room), 4 is pre-live, 0 and 3 are live. Any other value shows nothing but still
            // reaches the page tracking below.
            int i = tBLiveDataModel.mVideoInfo.status;
            if (i != -1) {
                if (i == 1) {
                    TBLiveGlobals.setTimeShiftStatus(tBLiveDataModel.mVideoInfo.hasSei ? 1 : 0);
                    TBLiveGlobals.setTimeShiftForEnter(isTimeShiftForReplay(tBLiveDataModel.mVideoInfo.replayUrl) ? 1 : 0);
                    if (!TextUtils.isEmpty(tBLiveDataModel.mVideoInfo.replayUrl)) {
                        showReplay(tBLiveDataModel.mVideoInfo);
                    } else {
                        showNoneExists(tBLiveDataModel.mVideoInfo);
                    }
                    // Static Weex degrade is reset for replay and live, but not for pre-live.
                    TBLiveGlobals.setWeexStaticDegrade(false);
                    checkSwitch(tBLiveDataModel);
                } else if (i == 4) {
                    showPreLive(tBLiveDataModel.mVideoInfo);
                } else if (i == 0 || i == 3) {
                    showLive(tBLiveDataModel.mVideoInfo);
                    TBLiveGlobals.setWeexStaticDegrade(false);
                    this.mInSwitchTaoLiveRoom = false;
                    // Message 2 fires 2 s after a live room is shown; the switch flag is cleared
                    // first.
                    this.mHandler.sendEmptyMessageDelayed(2, 2000L);
                    checkSwitch(tBLiveDataModel);
                }
            } else {
                showNoneExists(tBLiveDataModel.mVideoInfo);
            }
            TrackUtils.trackPage(this.mContext, this.mScm, this.mAliTrackId, this.mTimeShiftUrl, this.mTrackRn, this.mTrackPos);
            // Rn and pos are cleared after the first trackPage, so they reach only the first page
            // track of this controller.
            this.mTrackRn = null;
            this.mTrackPos = null;
            if (this.mScrollableLayout.isEnableScroll()) {
                updateScroll();
                return;
            }
            return;
        }
        // Reached only for a null model or a null mVideoInfo.
        showError();
    }

    /**
     * A replay with no recommendations disables up/down switching; live rooms, or replays that
     * have recommendations, enable it unless the room closes that slide.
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
     * Resets the scroll position and loads the previous and next cover images from the
     * recommendation engine.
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
     * When the adapter redirects to another room, this one closes; otherwise the error view is
     * cleared, the room is shown by status and scrolling is unlocked.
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
     * Dispatches player status codes: 1 room info loaded, 2 load error, 5 forwarded to components,
     * 6 TBTV program change, 7 parse start time, 8 AB test dye.
     */
    @Override // com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener
    public void onStatusChange(int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStatusChange.(ILjava/lang/Object;)V", new Object[]{this, new Integer(i), obj});
        } else if (i == 1) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.live_type", obj);
            this.mPerfomenceTrackManager.mtopReceive(this.mTrackId);
            TLiveAdapter.getInstance().getTLogAdapter().logi("vanda", "STATUS_INIT_SUCCESS info = " + obj);
            // For status 1 the payload is the loaded TBLiveDataModel; the cast throws if another
            // type is sent.
            TBLiveDataModel tBLiveDataModel = (TBLiveDataModel) obj;
            // redirRoom may already have finished the room, yet the steps below still run on the
            // same model.
            redirRoom(tBLiveDataModel);
            String str = tBLiveDataModel.mVideoInfo.liveTemplateId;
            if (TextUtils.isEmpty(str)) {
                // Without a template id, bit 256 of newRoomType picks the template: 257 (0x101)
                // gives "2", 1 gives "1".
                if ((tBLiveDataModel.mVideoInfo.newRoomType & 256) != 256) {
                    str = "1";
                } else {
                    str = "2";
                }
            }
            Log.e("TaoLiveRoomTest", "livedetail end:" + System.currentTimeMillis());
            ComponentListInfo.getInstance().start(tBLiveDataModel.mVideoInfo.liveId, str, PlatformUtils.getPlatform(this.mContext));
            showGoodListsIfNeed();
            loadSwipeData();
            this.mPerfomenceTrackManager.uiRenderFinish(this.mTrackId);
            TrackUtils.commitRequest("", "timeMovingItemId=" + this.mTimeMovingItemId, "sjsdItemId=" + this.mSjsdItemId);
        } else if (i == 6) {
            onTBTVProgramChanged(TBLiveGlobals.getVideoInfo());
        } else if (i != 7) {
            if (i == 8) {
                abtestDye(obj);
            } else if (i != 2) {
                // Status 5 is only forwarded when a component manager exists; unlisted codes are
                // ignored.
                if (i == 5 && this.mComponentManager != null) {
                    this.mComponentManager.onVideoStatusChanged(5);
                }
            } else {
                this.mScrollableLayout.lockScroll(false);
                if (this.mScrollableLayout.isEnableScroll()) {
                    updateScroll();
                }
                // For status 2 the payload is the error code string.
                String str2 = (String) obj;
                UNWManager.getInstance().getLogger().fail("live", "onStatusChange", "error_code_" + str2);
                // A traffic-limit code leaves the room for the degrade URL and finishes, so no
                // error view is shown in that case.
                if (NetUtils.isTrafficLimit(str2)) {
                    Toast.makeText(this.mContext, this.mContext.getString(R.string.ag_), 0).show();
                    String liveDegradeUrl = TaoLiveConfig.getLiveDegradeUrl();
                    NavUtils.nav(this.mContext, liveDegradeUrl);
                    OnRoomFinishListener onRoomFinishListener = this.onRoomFinishListener;
                    if (onRoomFinishListener != null) {
                        onRoomFinishListener.onFinish();
                    } else {
                        this.mContext.finish();
                    }
                } else {
                    // The flag is set before showError so the error view can see it.
                    if ("ANDROID_SYS_API_41X_ANTI_ATTACK".equals(str2)) {
                        this.is419Error = true;
                    }
                    if ("ANDROID_SYS_NO_NETWORK".equals(str2)) {
                        Toast.makeText(this.mContext, R.string.ae2, 1).show();
                    }
                    showError();
                }
            }
        } else {
            // Status 7 carries a Long timestamp for the start of data parsing.
            this.mPerfomenceTrackManager.parseDataBegin(this.mTrackId, (Long) obj);
        }
    }
}
