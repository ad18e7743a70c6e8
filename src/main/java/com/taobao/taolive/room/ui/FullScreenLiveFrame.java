/*
 * Builds the full-screen overlay of a live room in portrait or landscape. The constructor
 * registers with the video engine for message type 1004. showByStatus starts the message-info
 * fetch and creates child frames (chat, gifts, logo, slice, auction and others) on the front view.
 * When conditions allow, initViewPager wraps the ad view, front view and back view in a pager that
 * opens on the middle page. Page changes and event-center events become tracking calls and posts,
 * and a 1004 message or a backToLive event switches the back page to an end view. Most methods
 * first check the static $ipChange and, when it is set, forward the call through ipc$dispatch with
 * a signature string instead of running their own body. onDestroy must run to unregister the
 * message listener.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.blackboard.AdFrame;
import com.taobao.taolive.room.ui.logo.LogoFrame;
import com.taobao.taolive.room.ui.slice.LiveSliceFrame;
import com.taobao.taolive.room.ui.view.PassEventViewPager;
import com.taobao.taolive.room.ui.weex.AuctionLiveFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives event-center callbacks through onEvent and engine messages through onMessageReceived,
 * and keeps the pager position, the end state and the link-live controls in its fields.
 */
public class FullScreenLiveFrame extends FullScreenFrame implements IEventObserver, TBMessageProvider.IMessageListener {
    private static final String TAG = "FullScreenLiveFrame";
    /**
     * Shared by all instances. When it is non-null, each guarded method hands its arguments to it
     * and skips the local body.
     */
    public static transient volatile IpChange $ipChange;
    public AdFrame mAdFrame;
    private View mEndView;
    private View mHomeBtn;
    /**
     * Starts at 1 because the pager opens on page 1 (the front view), and 0 means the ad page.
     * onPageSelected compares against it to detect leaving page 0, and the clear-screen click and
     * the finish event read it.
     */
    public int mLastPagePos;
    private AuctionLiveFrame mAuctionFrame;
    private LinkLiveFrame mLinkLiveFrame;
    /**
     * Kept so a later backToLive event can replay notifyEnd with the same message after a deferred
     * end.
     */
    private LiveEndMessage mLiveEndMessage;
    /**
     * Looked up only in portrait, so it stays null in landscape, and every use null-checks it.
     */
    private View mStopLink;

    /**
     * Registers this frame for engine messages. The filter below lets through only type 1004, so
     * onMessageReceived sees just those. The registration lasts until onDestroy unregisters it.
     */
    public FullScreenLiveFrame(Context context, boolean landscape) {
        super(context, landscape);
        this.mLastPagePos = 1;
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange = null;

            @Override
            public boolean filter(int msgType) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Accepts exactly message type 1004 and rejects all others.
                    return msgType == 1004;
                }
                return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(msgType)})).booleanValue();
            }
        });
    }

    /**
     * Same registration as the two-argument constructor. The extra int is passed straight to the
     * superclass.
     */
    public FullScreenLiveFrame(Context context, boolean landscape, int i) {
        super(context, landscape, i);
        this.mLastPagePos = 1;
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange = null;

            @Override
            public boolean filter(int msgType) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    return msgType == 1004;
                }
                return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(msgType)})).booleanValue();
            }
        });
    }

    /**
     * Adds nothing to the superclass behaviour; it only gives the dispatch check a place to
     * intercept.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreateView(viewStub);
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    @Override
    public void initAdView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any exception while building the ad frame is swallowed. The fields then keep
            // whatever values they had, and initViewPager builds the paged layout only when
            // mAdView is non-null.
            try {
                this.mAdFrame = new AdFrame(this.mContext);
                this.mAdView = this.mAdFrame.getView();
                addComponent(this.mAdFrame);
            } catch (Exception unused) {
            }
        } else {
            ipChange.ipc$dispatch("initAdView.()V", new Object[]{this});
        }
    }

    /**
     * Returns true only when the global VideoInfo lists "blackBoard" in hiddenElementList. A null
     * info, a null list or an empty list all give false.
     */
    private boolean hideBlackboard() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo liveVideoInfo = TBLiveGlobals.getVideoInfo();
            if (liveVideoInfo != null && liveVideoInfo.hiddenElementList != null && liveVideoInfo.hiddenElementList.length > 0) {
                for (int i = 0; i < liveVideoInfo.hiddenElementList.length; i++) {
                    if ("blackBoard".equals(liveVideoInfo.hiddenElementList[i])) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("hideBlackboard.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Fills the page list by index: 0 is the ad view, 1 the front view and 2 the back view. With
     * pageCount 3 the list is [ad, front, back]; with 2 the back view is left out. pageCount must
     * be set before this is called, as initViewPager does.
     */
    public void initAdapters() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.pageCount; i++) {
                if (i == 0) {
                    arrayList.add(this.mAdView);
                } else if (i == 1) {
                    arrayList.add(this.mFrontView);
                } else if (i == 2) {
                    arrayList.add(this.mBackView);
                }
            }
            this.simpleAdapter = new FullScreenFrame.SimpleAdapter(arrayList);
            return;
        }
        ipChange.ipc$dispatch("initAdapters.()V", new Object[]{this});
    }

    @Override
    public void initViewPager() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The paged layout needs portrait, horizontal scroll not disabled, the blackboard
            // config on, an existing ad view, and no blackboard hiding by the current video. If
            // any of these fails, the superclass builds the pager instead.
            if (!this.mLandscape && !TBLiveGlobals.disableHorizontalScroll && TaoLiveConfig.showBlackBoard() && this.mAdView != null && !hideBlackboard()) {
                // With the live shop open the back page is dropped. For example, openLiveShop true
                // gives 2 pages [ad, front], and false gives 3.
                this.pageCount = TBLiveGlobals.openLiveShop() ? 2 : 3;
                initAdapters();
                this.mViewPager = (PassEventViewPager) this.mContainer.findViewById(R.id.bra);
                this.mViewPager.setAdapter(this.simpleAdapter);
                // Opens on the front view so the initial mLastPagePos of 1 matches the page shown.
                this.mViewPager.setCurrentItem(1);
                this.simpleAdapter.notifyDataSetChanged();
                if (TBLiveGlobals.openLiveShop()) {
                    // A clear-screen tap is ignored while the ad page (0) was the last selected
                    // page. Otherwise it posts the clean_screen event with the negation of the
                    // current isClearScreen, which asks to toggle it.
                    this.mViewPager.setOnClearClickListenr(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                            } else if (FullScreenLiveFrame.this.mLastPagePos != 0) {
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!FullScreenLiveFrame.this.isClearScreen));
                            }
                        }
                    });
                }
                // Posted up front because the pager starts on page 1, the only page where the live
                // shop may show.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", true);
                this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                            return;
                        }
                        // Uses the previous position before it is overwritten below. Going from 0
                        // to 1 logs the leave event with its duration. Landing on 0 logs an entry
                        // and stamps the enter time for that duration. Going from 0 to 2 logs
                        // nothing.
                        if (1 == position && FullScreenLiveFrame.this.mLastPagePos == 0) {
                            FullScreenLiveFrame.this.blackboardLeavePointBurry();
                        } else if (position == 0) {
                            VideoInfo liveVideoInfo = TBLiveGlobals.getVideoInfo();
                            if (!(liveVideoInfo == null || liveVideoInfo.broadCaster == null)) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("feedId", liveVideoInfo.liveId);
                                hashMap.put("feed_id", liveVideoInfo.liveId);
                                hashMap.put("account_id", liveVideoInfo.broadCaster.accountId);
                                hashMap.put("content", "" + (!FullScreenLiveFrame.this.mAdFrame.isNoContent()));
                                TrackUtils.trackBtnWithExtras("BlackBoard", hashMap);
                            }
                            if (FullScreenLiveFrame.this.mAdFrame != null) {
                                FullScreenLiveFrame.this.mAdFrame.setEnterTime(System.currentTimeMillis());
                            }
                        }
                        // Updated only after the checks above, so they see the page that was left
                        // rather than the new one.
                        FullScreenLiveFrame.this.mLastPagePos = position;
                        // Page 2 posts flipped=true and page 1 posts flipped=false. Page 0 posts
                        // nothing.
                        if (position == 1 || position == 2) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", Boolean.valueOf(position == 2));
                        }
                        // True only on page 1, so the shop is hidden on the ad and back pages.
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", Boolean.valueOf(position == 1));
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                        }
                    }
                });
                return;
            }
            super.initViewPager();
        } else {
            ipChange.ipc$dispatch("initViewPager.()V", new Object[]{this});
        }
    }

    @Override
    public void showByStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Starts the message-info request before the child frames are built.
            getMessageInfo();
            showLive();
            return;
        }
        ipChange.ipc$dispatch("showByStatus.()V", new Object[]{this});
    }

    @Override
    public void onMessageReceived(int msgType, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Marks the room ended in every case. The end view appears at once only when the
            // player is in normal status; otherwise it waits until a backToLive event calls
            // notifyEnd with the saved message.
            if (msgType == 1004) {
                this.mIsEnd = true;
                this.mLiveEndMessage = (LiveEndMessage) data;
                if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                    notifyEnd(this.mLiveEndMessage);
                }
            }
        } else {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), data});
        }
    }

    private void initAuctionFrame() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Creates the auction frame only once. Later calls keep the existing one, so repeated
            // showLive runs do not add duplicate components.
            if (this.mAuctionFrame == null) {
                this.mAuctionFrame = new AuctionLiveFrame(this.mContext);
                this.mAuctionFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bnw));
                addComponent(this.mAuctionFrame);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initAuctionFrame.()V", new Object[]{this});
    }

    private void showLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Builds the child frames in a fixed order. Link-live is not created here; it comes
            // from the linklive_init or backToLive events. The B2B connecting view is
            // portrait-only.
            initChat();
            initInput();
            initGift();
            initFavor();
            initShowCase();
            initBulk();
            initLogo();
            initInteractive();
            initNotice();
            initSlice();
            initAuctionFrame();
            if (!this.mLandscape) {
                initB2BConnectingView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showLive.()V", new Object[]{this});
    }

    private void getMessageInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Skips the request when detail data or its broadcaster is missing. showNewBrand is
            // true only in portrait with the new-brand config on.
            if (!(this.mLiveDetailData == null || this.mLiveDetailData.broadCaster == null)) {
                boolean showNewBrand = true;
                if (!TaoLiveConfig.showNewBrandLive() || this.mLandscape) {
                    showNewBrand = false;
                }
                LiveDetailMessInfo.getInstance().start(this.mLiveDetailData.broadCaster.accountId, this.mLiveDetailData.liveId, showNewBrand);
            }
        } else {
            ipChange.ipc$dispatch("getMessageInfo.()V", new Object[]{this});
        }
    }

    private void initLogo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The logo frame is created only when the sponsor config is on. It is not kept in a
            // field; addComponent is its only reference here.
            if (TaoLiveConfig.showSponsor()) {
                LogoFrame logoFrame = new LogoFrame(this.mContext, false);
                logoFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bm2));
                addComponent(logoFrame);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initLogo.()V", new Object[]{this});
    }

    private void initLinkLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The stop-link control exists only in portrait, and clicks on it come back to this
            // frame's onClick.
            if (!this.mLandscape) {
                this.mStopLink = this.mFrontView.findViewById(R.id.bpr);
                this.mStopLink.setOnClickListener(this);
            }
            // Creates the link frame once, and only when checkLinkLive passes. Its stub lives in
            // mContainer, not the front view. clearComponents nulls the field so the frame can be
            // built again.
            if (this.mLinkLiveFrame == null && ActionUtils.checkLinkLive(this.mLandscape)) {
                this.mLinkLiveFrame = new LinkLiveFrame(this.mContext, this.mLandscape, false);
                this.mLinkLiveFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.br5));
                addComponent(this.mLinkLiveFrame);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initLinkLive.()V", new Object[]{this});
    }

    private void initSlice() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The slice frame needs portrait and the auction-slice switch.
            if (!this.mLandscape && GardeLixAdapters.enableAuctionSlice()) {
                LiveSliceFrame liveSliceFrame = new LiveSliceFrame(this.mContext);
                liveSliceFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bpi));
                addComponent(liveSliceFrame);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initSlice.()V", new Object[]{this});
    }

    public void notifyEnd(LiveEndMessage liveEndMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Always hides the keyboard. The end view is shown only when live detail data exists.
            hideKeyboard();
            if (this.mLiveDetailData != null) {
                showEnd();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyEnd.(Lcom/taobao/taolive/sdk/model/message/LiveEndMessage;)V", new Object[]{this, liveEndMessage});
    }

    public void showEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A ViewStub leaves the hierarchy once inflated, so looking it up a second time would
            // find nothing. The view is inflated on first use and reused after that.
            if (this.mEndView == null) {
                this.mEndView = ((ViewStub) this.mContainer.findViewById(R.id.bjl)).inflate();
                this.mHomeBtn = this.mEndView.findViewById(R.id.bhs);
                this.mHomeBtn.setOnClickListener(this);
            }
            this.mEndView.setVisibility(View.VISIBLE);
            // Puts the end view in place of the pager's back page, so swiping to that page shows
            // the end screen.
            this.mViewPager.setBackView(this.mEndView);
            View view = this.mStopLink;
            if (view != null) {
                // The stop-link control has no use once the live has ended.
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showEnd.()V", new Object[]{this});
    }

    @Override
    public void clearComponents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Drops the link frame reference along with the superclass components, so the next
            // initLinkLive builds a fresh one.
            super.clearComponents();
            this.mLinkLiveFrame = null;
            return;
        }
        ipChange.ipc$dispatch("clearComponents.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tears down the superclass first, then stops the message-info singleton and removes
            // the engine listener added in the constructor.
            super.onDestroy();
            LiveDetailMessInfo.getInstance().onDestroy();
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The start event shows the stop-link control and the stop event hides it. Both do
            // nothing in landscape, where it was never looked up.
            if ("com.taobao.taolive.room.linklive_start".equals(event)) {
                View view = this.mStopLink;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else if ("com.taobao.taolive.room_linklive_stop".equals(event)) {
                View view2 = this.mStopLink;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
            } else if ("com.taobao.taolive.room.finish".equals(event)) {
                // Leaving the room while still on the ad page never fires onPageSelected, so the
                // leave event with its duration is logged here. This applies to portrait only,
                // since landscape has no ad page.
                if (this.mLastPagePos == 0 && !this.mLandscape) {
                    blackboardLeavePointBurry();
                }
            } else if ("com.taobao.taolive.room.backToLive".equals(event)) {
                // Coming back shows the deferred end view if a 1004 message already arrived, and
                // otherwise sets up link-live.
                if (this.mIsEnd) {
                    notifyEnd(this.mLiveEndMessage);
                } else {
                    initLinkLive();
                }
            } else if ("com.taobao.taolive.room.add_tips_view".equals(event)) {
                // A View may have only one parent, and adding it to a second one throws
                // IllegalStateException, so it is detached first. Index 0 places it below the
                // front view's other children in drawing order.
                if (data != null && (data instanceof View) && this.mFrontView != null) {
                    View view3 = (View) data;
                    ViewParent parent = view3.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view3);
                    }
                    ((ViewGroup) this.mFrontView).addView(view3, 0);
                }
            } else if ("com.taobao.taolive.room_linklive_init".equals(event)) {
                // Link-live starts only while the player is in normal status. The same rule gates
                // the immediate end view in onMessageReceived.
                if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                    initLinkLive();
                }
            } else {
                super.onEvent(event, data);
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The home button on the end view closes the Activity when the adapter supports
            // finishActivity and the context is an Activity. Otherwise it posts goto.home. When
            // finishing is supported but the context is not an Activity, it does nothing.
            if (view.getId() == R.id.bhs) {
                if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                    if (this.mContext instanceof Activity) {
                        ((Activity) this.mContext).finish();
                    }
                } else {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
                }
            } else if (view.getId() == R.id.bpr) {
                // The stop-link tap needs an existing link frame. If initLinkLive has not yet
                // created one, the tap is ignored.
                if (this.mLinkLiveFrame != null) {
                    this.mLinkLiveFrame.showStopLinkDialog();
                }
            } else {
                super.onClick(view);
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    public void blackboardLeavePointBurry() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Measures time on the ad page in whole seconds by integer division. For example,
            // entering at 1,000,000 ms and leaving at 1,065,500 ms gives 65. Duration stays 0 when
            // there is no ad frame.
            long duration = 0;
            if (this.mAdFrame != null) {
                duration = (System.currentTimeMillis() - this.mAdFrame.getEnterTime()) / 1000;
            }
            VideoInfo liveVideoInfo = TBLiveGlobals.getVideoInfo();
            // The event is sent only when the current VideoInfo and its broadcaster exist. Its
            // extras repeat the feed id under two keys, plus the account, whether the ad has
            // content, and the duration.
            if (liveVideoInfo != null && liveVideoInfo.broadCaster != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("feedId", liveVideoInfo.liveId);
                hashMap.put("feed_id", liveVideoInfo.liveId);
                hashMap.put("account_id", liveVideoInfo.broadCaster.accountId);
                hashMap.put("content", "" + (!this.mAdFrame.isNoContent()));
                hashMap.put("blackboardduration", "" + duration);
                TrackUtils.trackBtnWithExtras("LeaveBlackBoard", hashMap);
            }
        } else {
            ipChange.ipc$dispatch("blackboardLeavePointBurry.()V", new Object[]{this});
        }
    }

    // Routes super calls requested by the hot-patch runtime, keyed by method signature hash.
    public static Object ipc$super(FullScreenLiveFrame frame, String methodName, Object... args) {
        try {
            // Maps the hash of a method-name string to the matching superclass call. Any hash not
            // listed throws InstantReloadException, which names the method and class.
            switch (methodName.hashCode()) {
                case -1912803358:
                    frame.super$onClick((View) args[0]);
                    return null;
                case -1504501726:
                    frame.super$onDestroy();
                    return null;
                case -1014400728:
                    frame.super$onEvent((String) args[0], args[1]);
                    return null;
                case -747098403:
                    frame.super$onCreateView((ViewStub) args[0]);
                    return null;
                case -597982134:
                    frame.super$clearComponents();
                    return null;
                case 1998745205:
                    frame.super$initViewPager();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/FullScreenLiveFrame"));
            }
        } catch (Throwable undeclared$) {
            // Any throwable, including a checked one, is rethrown unchanged instead of being
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast to T is erased, so the original throwable is thrown as it is. The
     * RuntimeException return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * ipc$super is static and cannot call super directly, so these private helpers reach the
     * superclass implementations on its behalf.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onEvent(String event, Object data) {
        super.onEvent(event, data);
    }

    private void super$onCreateView(ViewStub viewStub) {
        super.onCreateView(viewStub);
    }

    private void super$clearComponents() {
        super.clearComponents();
    }

    private void super$initViewPager() {
        super.initViewPager();
    }
}
