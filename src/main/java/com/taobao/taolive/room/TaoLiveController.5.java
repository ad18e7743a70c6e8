package com.taobao.taolive.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.etao.R;
import com.taobao.taolive.double12.frame.FullScreenForStaticFrame;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.FullScreenLiveFrame;
import com.taobao.taolive.room.ui.FullScreenReplayForStaticFrame;
import com.taobao.taolive.room.ui.FullScreenReplayFrame;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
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
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.net.URLEncoder;
import java.util.Map;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    private static final long STAY_INTERVAL = 60000; // 1min
    public boolean mNeedBack = false;
    public String mTrackId;
    public Activity mContext;
    public ViewGroup mRootView;
    public TBLiveVideoEngine mVideoEngine;
    public FrameManager mComponentManager;
    public String mId;
    public VideoFrame mVideoFrame;
    public int mCutoutHeight = 0;
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private BaseFrame mBaseFrame;
    private boolean mForceFullScreen;
    private boolean mHideUI;
    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;
    private boolean mShowHalfScreenLive = false;
    private String mDirectPlayUrl;
    private String mTimeShiftUrl;
    private boolean mHasDirectPlay = false;
    private WeakHandler mHandler;
    private boolean mHasSendStayTimeMsg = false;
    private long mLastReportTime;
    private TBLiveH265Handler mH265Handler;
    private Map<String, String> mInitParams;
    private boolean mCanScroll = true;

    private ScrollableLayout mScrollableLayout;

    private void onWeexDegrade() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Only statuses 0 and 3 trigger the degrade; any other status, or missing video info, does
        // nothing.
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
                // The static-degrade flag and the player reset above stay in effect even though no
                // page is reopened when the intent carries no data URI.
                return;
            }
            // The separator depends on whether a query already exists: "a?x=1" becomes
            // "a?x=1&forceRefresh=true", and "a" becomes "a?forceRefresh=true".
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

    private void showLive(VideoInfo videoInfo) {
        trackEnter("TaoLiveEnter", videoInfo);

        if (isTimeShift()) {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        } else {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        }
        if (mHandler != null) {
            mHasSendStayTimeMsg = true;
            // The stay-time message fires after STAY_INTERVAL. mLastReportTime is taken at the
            // same moment so the first report covers exactly that span.
            mHandler.sendEmptyMessageDelayed(0, STAY_INTERVAL);
            mLastReportTime = System.currentTimeMillis();
        }

        setVideoErrorInfo(mContext.getString(R.string.adw), videoInfo);
        // disablePlayer skips only the player setup; the screen frames below are still built.
        if (mVideoFrame != null && !TaoLiveConfig.disablePlayer(mId)) {

            if (TBLiveGlobals.isTBTV()) {
                // sub business tpye
                mVideoFrame.updateSubBusinessType("TbLiveTV");
            }

            // The handler is created once and reused across calls; only the timeShift flag is
            // reset each time.
            if (mH265Handler == null) {
                mH265Handler = new TBLiveH265Handler(mVideoFrame, mContext, false);
            }

            String url = null;
            if (isTimeShift()) {
                mH265Handler.setTimeShift(true);
                // Only status 0 maps to 0; every other status is passed as 1.
                mVideoFrame.changeTimeShiftLive(videoInfo.status == 0 ? 0 : 1);
            } else {
                // The same playUrlType must feed both getPlayUrl2 and getVideoDefinition, so that
                // the URL and the definition shown agree.
                int playUrlType = mH265Handler.startSmoothSwitchTimer(videoInfo, !TextUtils.isEmpty(mDirectPlayUrl));
                url = mH265Handler.getPlayUrl2(videoInfo, playUrlType);
                mH265Handler.setTimeShift(false);
                if (videoInfo.status == 0) {
                    if ( mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        // When mHasDirectPlay is set, the stream is not started here, but the
                        // status change and the monitor commit still happen.
                        if (!mHasDirectPlay) {
                            changeToShortDelayLive(videoInfo);
                            mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(videoInfo,playUrlType));
                            mPerfomenceTrackManager.setPlayerUrl(mTrackId);
                            mVideoFrame.playStreamUrl(url, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
                        }

                        String data = null;
                        // Any exception here, including a null broadCaster, leaves data null, and
                        // the null is still committed below.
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
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        changeToShortDelayLive(videoInfo);
                        // The URL is only set, not played, and the error view is shown on top for
                        // this status.
                        mVideoFrame.setStreamUrl(url, TBLiveGlobals.isTBTV());

                        mVideoFrame.showVideoError(true, 0);
                    }
                }
            }
        }

        // This returns after player setup, so with mHideUI playback still starts but no frame is
        // added.
        if (mHideUI) {
            return;
        }

        // Static rendering never picks the custom-service frame. In both branches, half screen
        // needs a landscape video and no forced full screen.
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
        if (TBLiveGlobals.openLiveShop()) {
            initShopView(videoInfo);
        }
    }

    private void changeToShortDelayLive(VideoInfo videoInfo) {
        try {
            // A gameId above zero makes the millionBaby player setting win over
            // videoInfo.playerSetting. If gameId is null or not a number, the outer catch swallows
            // the NumberFormatException and neither setting is applied.
            if (videoInfo != null && videoInfo.millionBaby != null && Integer.parseInt(videoInfo.millionBaby.gameId) > 0 && videoInfo.millionBaby.playerSetting != null && mVideoFrame != null) {
                try {
                    // Any unparsable or null bound in the setting falls back to (0, 0, 0) rather
                    // than leaving the previous values.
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

    private void backToLive() {
        VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        // When the engine cannot return in place, the room is rebuilt. The flag is set and the
        // item params are dropped before the player, components and room info are torn down, and
        // only then does initAll(true) run. mInitParams must be non-null here.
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

    public void showFullScreen(BaseFrame baseFrame, boolean sLandScape) {

        // A null frame leaves every piece of state untouched, including mBaseFrame and the
        // landscape flag.
        if (baseFrame == null) {
            return;
        }
        mBaseFrame = baseFrame;
        TBLiveGlobals.sLandScape = sLandScape;
        mShowHalfScreenLive = false;
        // mComponentManager is not null-checked here, unlike in the toggle and reset paths.
        mComponentManager.addComponent(baseFrame);
        if (mVideoFrame != null) {

            if (AndroidUtils.isUnfoldInFoldableScreen(mContext) && !sLandScape) {
                // The width is 9:16 of the screen height, truncated. For example, a height of 2000
                // gives 1125 and 2001 also gives 1125.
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

        if (null != mScrollableLayout) {
            // The current scroll setting is saved before scrolling is disabled, so it can be put
            // back when leaving full screen.
            mCanScroll = mScrollableLayout.isEnableScroll();
            mScrollableLayout.enableScroll(false);
            mScrollableLayout.resetState();
        }
    }


    public BaseFrame setupFullScreenFrame(boolean landScape) {

        // This stays null when there is no video info or the status is not 0, 1 or 3.
        // showFullScreen then returns without changes.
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
        BaseFrame baseFrame = null;

        PlayerController2 playerController = null;
        if (mVideoFrame != null) {
            playerController = mVideoFrame.getPlayerController();
        }

        if (playerController != null) {

            // A new toggle listener replaces the old one each time half screen is set up. Each
            // direction sets sLandScape before destroying and rebuilding the components, so the
            // new frame sees the new orientation.
            playerController.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    TBLiveGlobals.sLandScape = true;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }

                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showFullScreen(setupFullScreenFrame(true), true);
                    // This records that full screen was entered through the toggle; toNormalScreen
                    // clears it.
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
            // Without static rendering and without showNewBrandLive, no frame is created for these
            // statuses, yet the controller is still shown.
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
        // This runs after showController above, so the config can still hide the controller in
        // every status.
        if (TaoLiveConfig.disableChangeLandscapeBtn() && playerController != null) {
            playerController.hideController();
        }

        return baseFrame;
    }

    private int getHalfScreenVideoHeight() {
        // The height is 9:16 of the smaller screen side. For example, 1080 gives 607, since 9720 /
        // 16 truncates.
        return AndroidUtils.getScreenMinWidth() * 9 / 16;
    }
}
