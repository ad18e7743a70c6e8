package com.taobao.taolive.room;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.swipe.ISwipeListener;
import com.taobao.taolive.room.swipe.SmartSwipe;
import com.taobao.taolive.room.swipe.SmartSwipeWrapper;
import com.taobao.taolive.room.swipe.consumer.DrawerConsumer;
import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.room.ui.SupportDisplayCutout;
import com.taobao.taolive.room.ui.shop.TaoliveShopContainer;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.BlurUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.DensityUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives one live room: video frame, cover and background images, display-cutout handling, the
 * shop drawer and startup redirects. Every method first reads $ipChange; when it is set, the call
 * is forwarded through ipc$dispatch with the method signature and the local body does not run.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    private AliUrlImageView mBackgroundImage;
    public Activity mContext;
    private String mCoverImage;
    private String mDirectPlayUrl;
    private DrawerConsumer mDrawerConsumer;
    private WeakHandler mHandler;
    public boolean mFirstFrameRendered = false;
    private boolean mHasDirectPlay = false;
    public String mId;
    private Map<String, String> mInitParams;
    private boolean mLandscapeVideo;
    private String mLiveSource;
    private JSONObject mMediaInfo;
    public boolean mIsDisplayCutout = false;
    /**
     * Set only when the layout listener finds a cutout. It is read by adaptDisplayCutout and the
     * shop container.
     */
    public int mCutoutHeight = 0;
    /**
     * Null until a layout pass returns root window insets.
     */
    public WindowInsets mInsets = null;
    /**
     * Fallback cutout height, used whenever no cutout is measured.
     */
    public int addTop = 0;
    public long mPlayStartTime;
    public ViewGroup mRootView;
    private int mScreenOrientation;
    private long mStartWatchTime;
    public TBLiveEventCenter mTBLiveEventCenter;
    private String mTimeShiftUrl;
    public String mTrackId;
    private String mUserId;
    private boolean shouldShowCloseBtn = true;
    public VideoFrame mVideoFrame;
    private VideoViewManager mVideoViewManager;
    public OnRoomFinishListener onRoomFinishListener;
    public TaoliveShopContainer shopContainer;
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
    };

    /**
     * Called instead of finishing the activity when the room redirects away.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }

    private void initVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initVideo.()V", new Object[]{this});
        } else if (!TaoLiveConfig.disablePlayer(this.mId)) {
            // The frame and its listeners are created once. The low-device flag below is
            // re-applied on every call.
            if (this.mVideoFrame == null) {
                this.mVideoFrame = new VideoFrame(this.mContext);
                this.mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoContainerShowListener
                    public void onShow() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                            // Tracking needs both video info and a broadcaster. liveId is sent
                            // under both "feedId" and "feed_id".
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
                this.mVideoFrame.onCreateView((ViewStub) this.mRootView.findViewById(R.id.bhh), "LiveRoom", TBLiveGlobals.getDeviceLevel());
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
                            if (z) {
                                // The seek event is posted only when z is true.
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                            }
                        } else {
                            ipChange.ipc$dispatch("onStopTrackingTouch.(Z)V", new Object[]{this, new Boolean(z)});
                        }
                    }
                });
            }
            this.mVideoFrame.setLowDeviceFirstRender(TBLiveGlobals.sIsPerformance);
        }
    }

    private void setVideoCoverImage(String str, final boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(str)) {
                // An empty URL gets the default drawable at once, with no blur.
                this.mVideoFrame.setCoverImg(this.mContext.getResources().getDrawable(R.drawable.aav), true);
            } else {
                BlurUtils.blurImageFromCache(str, new BlurUtils.IBlurListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.room.utils.BlurUtils.IBlurListener
                    public void onSuccess(BitmapDrawable bitmapDrawable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // z is the value passed at the call, not re-read when the blur
                            // completes. A blur finishing after that point still applies if z was
                            // false.
                            if (!(TaoLiveController.this.mVideoFrame == null || z)) {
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
                            // On failure the default cover is set whatever z was.
                            TaoLiveController.this.mVideoFrame.setCoverImg(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.aav), true);
                        } else {
                            ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("setVideoCoverImage.(Ljava/lang/String;Z)V", new Object[]{this, str, new Boolean(z)});
        }
    }

    private void setBackgroundImage(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty URL or a missing view leaves the background untouched.
            if (!TextUtils.isEmpty(str) && this.mBackgroundImage != null) {
                this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.mBackgroundImage.setImageUrl(str);
                this.mBackgroundImage.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("setBackgroundImage.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    private void checkDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reset on every call. It becomes true only from the layout listener.
            this.mIsDisplayCutout = false;
            if (Build.VERSION.SDK_INT >= 23) {
                this.mContext.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @TargetApi(23)
                    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onLayoutChange ========= ");
                            // Insets are read only once, on the first layout pass
                            if (TaoLiveController.this.mInsets == null) {
                                TaoLiveController taoLiveController = TaoLiveController.this;
                                // If getRootWindowInsets() returns null here, mInsets stays null,
                                // so the next layout pass tries again. Once it is non-null, the
                                // listener stays attached but only logs.
                                taoLiveController.mInsets = taoLiveController.mContext.getWindow().getDecorView().getRootWindowInsets();
                                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mInsets ========= " + TaoLiveController.this.mInsets);
                                // Without full-screen cutout display or without insets, addTop
                                // alone decides the global cutout state, and mIsDisplayCutout
                                // stays false.
                                if (!SupportDisplayCutout.fullScreenDisplayInCutout(TaoLiveController.this.mContext) || TaoLiveController.this.mInsets == null) {
                                    if (TaoLiveController.this.addTop > 0) {
                                        TBLiveGlobals.sIsDisplayCutout = true;
                                        TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                                    } else {
                                        TBLiveGlobals.sIsDisplayCutout = false;
                                        TBLiveGlobals.sCutoutHeight = 0;
                                    }
                                } else {
                                    TaoLiveController.this.mIsDisplayCutout = SupportDisplayCutout.isCutoutScreen(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                                    TBLiveGlobals.sIsDisplayCutout = TaoLiveController.this.mIsDisplayCutout;
                                    if (!TaoLiveController.this.mIsDisplayCutout) {
                                        if (TaoLiveController.this.addTop > 0) {
                                            TBLiveGlobals.sIsDisplayCutout = true;
                                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                                            // Returning here leaves mCutoutHeight unchanged and
                                            // skips adaptDisplayCutout.
                                            return;
                                        }
                                        TBLiveGlobals.sIsDisplayCutout = false;
                                        TBLiveGlobals.sCutoutHeight = 0;
                                        return;
                                    }
                                    TaoLiveController.this.mCutoutHeight = SupportDisplayCutout.getCutoutHeight(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mCutoutHeight = " + TaoLiveController.this.mCutoutHeight);
                                    // The larger of the two heights wins. With addTop 60 and a
                                    // measured cutout of 80, sCutoutHeight is 80.
                                    TBLiveGlobals.sCutoutHeight = Math.max(TaoLiveController.this.addTop, TaoLiveController.this.mCutoutHeight);
                                    TaoLiveController.this.adaptDisplayCutout();
                                }
                            }
                        } else {
                            ipChange.ipc$dispatch("onLayoutChange.(Landroid/view/View;IIIIIIII)V", new Object[]{this, view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), new Integer(i7), new Integer(i8)});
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
     * Does nothing unless mIsDisplayCutout is set. It moves the same view whose visibility
     * initContainerView ties to the "closeBtn" function.
     */
    public void adaptDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mIsDisplayCutout) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout mCutoutHeight = " + this.mCutoutHeight);
                // Requested orientation 1 is SCREEN_ORIENTATION_PORTRAIT. Any other value gets the
                // landscape margin.
                boolean z = this.mContext.getRequestedOrientation() == 1;
                ViewGroup viewGroup = this.mRootView;
                if (viewGroup != null) {
                    View findViewById = viewGroup.findViewById(R.id.bir);
                    if (findViewById != null) {
                        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                        if (layoutParams != null) {
                            if (z) {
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

    public void initContainerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View findViewById = this.mRootView.findViewById(R.id.bir);
            this.shouldShowCloseBtn = TLiveAdapter.getInstance().isSupportFunction("closeBtn");
            if (findViewById != null) {
                if (!this.shouldShowCloseBtn) {
                    findViewById.setVisibility(8);
                } else {
                    findViewById.setVisibility(0);
                }
            }
            ViewGroup viewGroup = (ViewGroup) this.mRootView.findViewById(R.id.bka);
            if (viewGroup != null) {
                // Clearing first keeps repeated calls from stacking inflated layouts.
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
                // Hidden on every container init. setBackgroundImage is what shows it again.
                aliUrlImageView.setVisibility(8);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initContainerView.()V", new Object[]{this});
    }

    private void initShopContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.shopContainer == null) {
                this.shopContainer = new TaoliveShopContainer(this.mContext);
                // The drawer is 82% of the screen width, truncated: 1080 * 0.82 = 885.6, so 885
                // px. Height -1 is MATCH_PARENT.
                int screenWidth = (int) (((float) AndroidUtils.getScreenWidth()) * 0.82f);
                this.shopContainer.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, -1));
            }
            // This runs even when the container is reused, so it picks up a cutout height measured
            // after creation.
            this.shopContainer.setCutoutHeight(this.mCutoutHeight);
        } else {
            ipChange.ipc$dispatch("initShopContainer.()V", new Object[]{this});
        }
    }

    private void initShopView(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TBLiveGlobals.openLiveShop()) {
                initShopContainer();
                // The drawer consumer and its listeners are built once. Later calls only refresh
                // the cutout height and the disable rect.
                if (this.mDrawerConsumer == null) {
                    // The config picks whether the drawer attaches to the SmartSwipeWrapper in the
                    // room layout or wraps the whole activity.
                    if (TaoLiveConfig.getShopLayout()) {
                        this.mDrawerConsumer = ((SmartSwipeWrapper) this.mRootView.findViewById(R.id.bly)).addConsumer(new DrawerConsumer());
                    } else {
                        this.mDrawerConsumer = SmartSwipe.wrap(this.mContext).addConsumer(new DrawerConsumer());
                    }
                    this.mDrawerConsumer.setRightDrawerView(this.shopContainer).setScrimColor(16777216).setShadowColor(16777216);
                    this.mDrawerConsumer.addListener(new ISwipeListener() {

                        @Override // com.taobao.taolive.room.swipe.ISwipeListener
                        public void onSwipeProcess(SwipeConsumer consumer, float f, boolean z, int i, int i2, int i3, int i4, int i5, int i6) {
                            TaoLiveController.this.shopContainer.drawerChange(i6);
                        }

                        @Override // com.taobao.taolive.room.swipe.ISwipeListener
                        public void onSwipeStateChange(SwipeConsumer consumer, int i, int i2, boolean z) {
                            TaoLiveController.this.shopContainer.drawerSwipeStateChange(i, i2);
                            // Tracking fires only when i is 0, and then only for i2 of 2 or 4. The
                            // container sees every state change first.
                            if (i != 0) {
                                return;
                            }
                            if (i2 == 2) {
                                TrackUtils.trackBtn("featureProduct");
                            } else if (i2 == 4) {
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
                // These lines build a strip at the bottom of the usable screen where the drawer
                // ignores swipes. Example: real height 2340 minus a 126 px navigation bar gives
                // 2214. The 45 dp at density 3 is 135, so the strip starts at 2079, or at 2004
                // when a replay URL exists. The 75 is raw pixels, not dp.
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

    public void initAll(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sent on every call, before the degrade and redirect checks, so those paths send it
            // too.
            LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.start"));
            this.mHasDirectPlay = false;
            // Both registrations are guarded so repeated initAll calls register the listener and
            // observer only once.
            if (this.mVideoViewManager == null) {
                this.mVideoViewManager = VideoViewManager.getInstance();
                this.mVideoViewManager.registerListener(this.mVideoStatusImpl);
            }
            if (this.mTBLiveEventCenter == null) {
                this.mTBLiveEventCenter = TBLiveEventCenter.getInstance();
                this.mTBLiveEventCenter.registerObserver(this);
            }
            // This must run before the degrade checks, which read mId, mLiveSource and
            // mInitParams.
            initParams(z);
            if (taoLiveDegrade(this.mId)) {
                initRecEngine(this.mLiveSource, this.mInitParams);
                initBaseView();
                refresh(TaoLiveConfig.getTaoLiveID2(), this.mUserId, this.mLiveSource, this.mInitParams, false);
                return;
            }
            // The redirect applies only with a non-empty URL. Otherwise normal init continues.
            if (TaoLiveConfig.isPartyDegrade(this.mId)) {
                String partyDegradeUrl = TaoLiveConfig.getPartyDegradeUrl(this.mId);
                if (!TextUtils.isEmpty(partyDegradeUrl)) {
                    NavUtils.nav(this.mContext, partyDegradeUrl);
                    // A set listener replaces finishing the activity.
                    if (this.onRoomFinishListener != null) {
                        this.onRoomFinishListener.onFinish();
                    } else {
                        this.mContext.finish();
                    }
                    return;
                }
            }
            initVideoEngine();
            // When z is true, the rec engine and base view are skipped. Video, direct play and
            // containers still initialise.
            if (!z) {
                initRecEngine(this.mLiveSource, this.mInitParams);
                initBaseView();
            }
            // initVideo must come before checkDirectPlay, which does nothing without mVideoFrame,
            // for example when the player is disabled.
            initVideo();
            checkDirectPlay();
            initContainerView();
            // Watch time and orientation are recorded only on the full path, not after a degrade
            // or redirect return.
            this.mStartWatchTime = System.currentTimeMillis();
            this.mScreenOrientation = this.mContext.getRequestedOrientation();
        } else {
            ipChange.ipc$dispatch("initAll.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    private boolean taoLiveDegrade(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Prefixing "id=" to both sides means a null id becomes "id=null" and never matches. A
            // match skips the video engine and the party check, and refreshes with
            // TaoLiveConfig.getTaoLiveID2() in place of mId.
            return "id=200518454785".equals("id=" + str) || "id=219181588018".equals("id=" + str);
        }
        return ((Boolean) ipChange.ipc$dispatch("taoLiveDegrade.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
    }

    private void checkDirectPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mVideoFrame != null) {
                if (showCoverImage()) {
                    setVideoCoverImage(this.mCoverImage, this.mFirstFrameRendered);
                }
                if (!TextUtils.isEmpty(this.mDirectPlayUrl)) {
                    // Play start time and the delayed message 1 are set only when a direct-play
                    // URL exists.
                    this.mPlayStartTime = System.currentTimeMillis();
                    if (this.mHandler != null) {
                        this.mHandler.sendEmptyMessageDelayed(1, 10000);
                    }
                    enableRenderType();
                    if (this.mLandscapeVideo) {
                        // A landscape video is switched to half screen before playback starts.
                        this.mVideoFrame.toHalfscreen(getHalfScreenVideoHeight());
                    }
                    if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                        // With a time-shift URL, the offset is reset to 0, and directPlay below is
                        // told it is time-shifted.
                        this.mVideoFrame.changeTimeShiftLive(0);
                    }
                    this.mPerfomenceTrackManager.setPlayerUrl(this.mTrackId);
                    this.mVideoFrame.directPlay(this.mMediaInfo, this.mDirectPlayUrl, !TextUtils.isEmpty(this.mTimeShiftUrl));
                    doSeekTo(this.mDirectPlayUrl);
                    // Set only here. initAll clears it at the start of every call.
                    this.mHasDirectPlay = true;
                }
            }
        } else {
            ipChange.ipc$dispatch("checkDirectPlay.()V", new Object[]{this});
        }
    }

    /**
     * The cover is shown only when its URL is non-empty.
     */
    private boolean showCoverImage() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? !TextUtils.isEmpty(this.mCoverImage) : ((Boolean) ipChange.ipc$dispatch("showCoverImage.()Z", new Object[]{this})).booleanValue();
    }
}
