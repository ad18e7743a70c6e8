package com.taobao.taolive.room;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.gardelix.aliliveframework.frame.IComponent;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.swipe.consumer.DrawerConsumer;
import com.taobao.taolive.room.ui.shop.TaoliveShopContainer;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.ABTestUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * This class drives one live room. It routes event-center events to the video frame, the widgets,
 * the shop drawer and the up/down room switcher, and it handles switching between landscape and
 * portrait.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    public FrameManager mComponentManager;
    public Activity mContext;
    private DrawerConsumer mDrawerConsumer;
    private WeakHandler mHandler;
    public String mId;
    private HashMap<String, String> mRecEngineParams;
    public TBLiveRecEngineV2 mRecEngineV2;
    public ViewGroup mRootView;
    private AliUrlImageView mScrollableFooterView;
    private AliUrlImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    private String mShareItemId;
    private String mSpmUrl;
    private String mUserId;
    public VideoFrame mVideoFrame;
    private VideoViewManager mVideoViewManager;
    public OnRoomFinishListener onRoomFinishListener;
    public TaoliveShopContainer shopContainer;
    public boolean mNeedBack = false;
    private boolean mShowHalfScreenLive = false;
    private long mAddCartingItemId = 0L;
    private boolean mIsAnswering = false;
    private boolean mIsGoodsListShowing = false;
    public boolean isClearScreen = false;
    private boolean mCanScroll = true;
    private boolean shouldShowCloseBtn = true;

    private void showGoodListsIfNeed() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call is handed to it along with the method signature, and the
        // body below is skipped.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGoodListsIfNeed.()V", new Object[]{this});
            return;
        }
        // The goods package is shown only when the config allows using the share item id and one
        // is set. An empty or null id shows nothing.
        if (TaoLiveConfig.useShareItemIdForGoodList() && !TextUtils.isEmpty(this.mShareItemId)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        }
    }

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
        // roomStatus stays null when there is no video info, and it is passed on as null.
        if (this.shopContainer != null) {
            this.shopContainer.loadData(this.mUserId, this.mId, roomStatus);
        }
    }

    private void abtestDye(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("abtestDye.(Ljava/lang/Object;)V", new Object[]{this, obj});
            return;
        }
        // Data that is not a Map is ignored.
        if (!(obj instanceof Map)) {
            return;
        }
        ABTestUtils.dye((Map) obj, this.mContext);
    }

    /**
     * This listener is called when the room should close, in place of finishing the hosting
     * activity.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }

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
            if (data instanceof LiveItem) {
                LiveItem item = (LiveItem) data;
                // The spm is appended with "&", so it joins an existing query string. It goes on
                // before the biz scene is added.
                item.itemUrl += "&spm=a2141.8001249.itemoutside.1";
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    // Status 1 tags the detail link as replay, and any other status tags it as
                    // live. With no video info the link keeps only the spm.
                    if (videoInfo.status == 1) {
                        item.itemUrl = TBLiveTaoKeWatcher.appendBizScene(item.itemUrl, "replay_goodsMessage");
                    } else {
                        item.itemUrl = TBLiveTaoKeWatcher.appendBizScene(item.itemUrl, "live_goodsMessage");
                    }
                }
                ActionUtils.goToCommonDetail(this.mContext, item, "itemwindow");
            }
        } else if ("com.taobao.taolive.room.killself".equals(eventName)) {
            // A registered finish listener replaces finishing the activity. The activity is
            // finished only when no listener is set.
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
            this.mRootView.findViewById(R.id.bir).setVisibility(8);
        } else if ("com.taobao.taolive.room.preview_video_normal_screen".equals(eventName) || "com.taobao.taolive.room.show_close_btn_for_screen_record".equals(eventName)) {
            // Showing the close button always respects shouldShowCloseBtn and hides it with GONE
            // when it is not allowed. Hiding never checks the flag.
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.bir).setVisibility(8);
            } else {
                this.mRootView.findViewById(R.id.bir).setVisibility(0);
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
            this.mRootView.findViewById(R.id.bir).setVisibility(8);
        } else if ("com.taobao.taolive.room.show_btn_close".equals(eventName)) {
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.bir).setVisibility(8);
            } else {
                this.mRootView.findViewById(R.id.bir).setVisibility(0);
            }
        } else if ("com.taobao.taolive.room.enable_updown_switch".equals(eventName)) {
            VideoInfo vi = TBLiveGlobals.getVideoInfo();
            if (vi != null) {
                state = vi.roomType == 13 ? 1 : 0;
                if ((vi.newRoomType & 256) == 256) {
                    state = 1;
                }
            } else {
                state = 0;
            }
            // Up/down swiping is turned on only when video info exists, the room has not closed
            // up/down sliding, and either state is 0 or the global switch is on. State becomes 1
            // when roomType is 13 or bit 256 of newRoomType is set. For example, newRoomType 257
            // gives 257 & 256 = 256, so state is 1 whatever roomType is.
            if (vi == null || vi.closeUpAndDownSlide || (state != 0 && !TaoLiveConfig.getTaoLiveSwitch())) {
            } else if (this.mScrollableLayout != null) {
                this.mCanScroll = true;
                this.mScrollableLayout.enableScroll(true);
                updateScroll();
                Log.e("dev_log", "==== updateScroll===== id = " + this.mId);
                // true ^ x is !x. Swiping up is allowed only while the rec engine is not at its
                // bottom, and swiping down only while it is not at its top.
                this.mScrollableLayout.enableUpScroll(true ^ this.mRecEngineV2.reachBottom());
                this.mScrollableLayout.enableDownScroll(true ^ this.mRecEngineV2.reachTop());
            }
        } else if ("com.taobao.taolive.room.mediaplatform_switch_room".equals(eventName)) {
            if (data instanceof Map) {
                String url = (String) ((Map) data).get("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Map<String, String> params = getParamsFormUrl(uri);
                    if (params != null) {
                        // The room is reloaded from the id, userId and livesource query parameters
                        // of the given url. forceRefresh is false when the parameter is absent.
                        refresh(params.get("id"), params.get("userId"), params.get("livesource"), params, uri.getBooleanQueryParameter("forceRefresh", false));
                    }
                }
            }
        } else if (TextUtils.equals("com.taobao.taolive.room.show_liveshop", eventName)) {
            if (TBLiveGlobals.openLiveShop()) {
                if (this.mDrawerConsumer == null) {
                    initShopView(TBLiveGlobals.getVideoInfo());
                }
                // Pending message 9 is removed before a new one is sent, so repeated events
                // restart the delay instead of queueing several messages. The shop view is built
                // only on the first event, while mDrawerConsumer is still null.
                this.mHandler.removeMessages(9);
                this.mHandler.sendEmptyMessageDelayed(9, TaoLiveConfig.getDisplayShopLiveTime());
            }
        } else if ("com.taobao.taolive.room.updownswitch.init".equals(eventName)) {
            if (this.mRecEngineV2 != null) {
                VideoInfo vi = TBLiveGlobals.getVideoInfo();
                if (vi != null && vi.broadCaster != null) {
                    // The rec engine is initialised only when both video info and its broadcaster
                    // are present. Otherwise the event is ignored.
                    this.mRecEngineV2.init(vi.liveId, vi.broadCaster.accountId, vi.coverImg, TBLiveGlobals.getTrackInfo(), this.mRecEngineParams);
                }
            }
        } else if ("com.taobao.taolive.room.disable_update_scroll_bgimg".equals(eventName)) {
            this.mScrollableHeadView.setImageUrl(this.mRecEngineV2.getPreImageUrl());
            this.mScrollableFooterView.setImageUrl(this.mRecEngineV2.getNextImageUrl());
        } else if ("com.taobao.taolive.room.disable_updown_switch".equals(eventName)) {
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
            hideWidgets((String) data);
        } else if ("com.taobao.taolive.room.mediaplatform_show_widgets".equals(eventName)) {
            showWidgets((String) data);
        } else if ("com.taobao.taolive.room.mediaplatform_start_video".equals(eventName)) {
            if (data instanceof Map) {
                Map configInfo = (Map) data;
                String playUrl = (String) configInfo.get("playUrl");
                String mediaType = (String) configInfo.get("type");
                String mediaInfo = (String) configInfo.get("mediaInfo");
                // The stream changes only when playUrl is non-empty. mediaInfo and type are passed
                // on even if they are missing.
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
            if (this.mVideoFrame != null && data != null) {
                this.mVideoFrame.seekTo(((Integer) data).intValue());
            }
        } else if ("com.taobao.taolive.room.mediaplatform_mute_video".equals(eventName)) {
            if (this.mVideoFrame != null && data != null) {
                this.mVideoFrame.setMute(((Boolean) data).booleanValue());
            }
        } else if ("com.taobao.taolive.room.slice_activity_start".equals(eventName)) {
            // The small video view is destroyed before playback pauses, so nothing keeps playing
            // while the slice activity is open.
            if (this.mVideoViewManager != null) {
                this.mVideoViewManager.destroySmallVideoView();
            }
            if (this.mVideoFrame != null) {
                this.mVideoFrame.pausePlay();
            }
        } else if ("com.taobao.taolive.room.slice_activity_finish".equals(eventName)) {
            // Playback resumes only when the player is not in small-window mode.
            if (this.mVideoViewManager != null && !this.mVideoViewManager.inSmallMode() && this.mVideoFrame != null) {
                this.mVideoFrame.resumePlay();
            }
        } else if ("com.taobao.taolive.room.backToLive".equals(eventName)) {
            // The time-shift layer is tracked as hidden ("0") before the jump back to live.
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
                container.setVisibility(8);
            }
        } else if ("com.taobao.taolive.room.million_common_qacard_disappeared".equals(eventName)) {
            View container2 = this.mRootView.findViewById(R.id.bnx);
            if (container2 != null) {
                container2.setVisibility(0);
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
            // The time-shift layer appears only for status 1 and only once the static goods
            // package has rendered.
            if (vi != null && vi.status == 1) {
                showTimeShiftLayer(vi.replayUrl);
            }
        } else if ("com.taobao.taolive.room.clean_screen".equals(eventName)) {
            this.isClearScreen = ((Boolean) data).booleanValue();
            if (this.isClearScreen) {
                if (this.mDrawerConsumer != null) {
                    this.mDrawerConsumer.disableAllDirections();
                }
                // Tracking runs after the drawer is already disabled. Any exception here, such as
                // from a null video info, is printed and swallowed, so clear-screen still takes
                // effect.
                try {
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("feedId", TBLiveGlobals.getVideoInfo().liveId);
                    exParams.put("userId", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                    TrackUtils.trackBtnWithExtras("clear_screen", exParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Leaving clear-screen drops any pending message 8 first. A new one is scheduled
                // only if the drawer exists and live shop is open, so the drawer comes back after
                // the configured delay and not at once.
                this.mHandler.removeMessages(8);
                if (this.mDrawerConsumer != null && TBLiveGlobals.openLiveShop()) {
                    this.mHandler.sendEmptyMessageDelayed(8, TaoLiveConfig.getDelayEnableShopLiveTime());
                }
            }
        }
    }

    private void showWidgets(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showWidgets.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        if ("fullScreenOverlay".equals(name)) {
            ViewGroup fullOverlayView = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (fullOverlayView != null) {
                fullOverlayView.setVisibility(0);
            }
        } else if ("close".equals(name)) {
            View closeView = this.mRootView.findViewById(R.id.bir);
            if (closeView != null) {
                if (!this.shouldShowCloseBtn) {
                    closeView.setVisibility(8);
                } else {
                    closeView.setVisibility(0);
                }
            }
        } else {
            // A name that is not a built-in widget is tried first as a component, then as a plain
            // view. An unknown name does nothing.
            IComponent component = this.mComponentManager.getComponentByName(name);
            if (component != null) {
                component.show();
            } else {
                View view = this.mComponentManager.getViewByName(name);
                if (view != null) {
                    view.setVisibility(0);
                }
            }
        }
    }

    private void hideWidgets(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideWidgets.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        if ("fullScreenOverlay".equals(name)) {
            ViewGroup fullOverlayView = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (fullOverlayView != null) {
                fullOverlayView.setVisibility(8);
            }
        } else if ("close".equals(name)) {
            View closeView = this.mRootView.findViewById(R.id.bir);
            if (closeView != null) {
                // The close button is hidden with INVISIBLE, unlike the GONE used elsewhere, so it
                // keeps its layout space.
                closeView.setVisibility(4);
            }
        } else {
            // Components are hidden through their own hide(). Plain views use INVISIBLE, so the
            // layout does not shift.
            IComponent component = this.mComponentManager.getComponentByName(name);
            if (component != null) {
                component.hide();
            } else {
                View view = this.mComponentManager.getViewByName(name);
                if (view != null) {
                    view.setVisibility(4);
                }
            }
        }
    }

    private void switchToLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToLandscape.()V", new Object[]{this});
            return;
        }
        VideoInfo vi = TBLiveGlobals.getVideoInfo();
        // Switching to landscape happens only for a landscape video that is currently shown
        // half-screen and whose status is not 4. The old components are destroyed before the
        // container is rebuilt, so two sets never coexist. mNeedBack marks that a back press
        // should return to portrait.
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

    private void switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToPortrait.()V", new Object[]{this});
            return;
        }
        VideoInfo vi = TBLiveGlobals.getVideoInfo();
        // Switching to portrait is the reverse and runs only when not half-screen. The player
        // controller is toggled before the components are torn down and the half-screen frame is
        // built.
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
}
