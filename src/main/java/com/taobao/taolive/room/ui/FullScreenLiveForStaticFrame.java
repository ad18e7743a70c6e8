/*
 * Full-screen live room frame built on FullScreenFrame that listens for live-end messages of type
 * 1004 from the moment it is constructed. When shown, it starts loading message info and then
 * builds the notice, slice, auction and connecting views. In portrait it can lay out a ViewPager
 * with a blackboard ad page to the left of the live page. Page selections and TBLiveEventCenter
 * events drive blackboard tracking, clean-screen and live-shop events, the link-live controls and
 * the end view. The page listener, the clear-click listener and the finish event all share
 * mLastPagePos. Apart from the constructors, each method first hands the call to ipc$dispatch when
 * $ipChange holds an IpChange.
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
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.blackboard.AdFrame;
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

public class FullScreenLiveForStaticFrame extends FullScreenFrame implements IEventObserver, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    public AdFrame mAdFrame;
    private AuctionLiveFrame mAuctionFrame;
    private View mEndView;
    private View mHomeBtn;
    /**
     * Index of the page last selected in the pager. Both constructors start it at 1, the live
     * page. A value of 0 means the blackboard is on screen, which blocks clean-screen clicks and
     * triggers leave tracking.
     */
    public int mLastPagePos;
    public LinkLiveFrame mLinkLiveFrame;
    /**
     * Kept from the last type 1004 message so that a later backToLive event can call notifyEnd
     * again with it.
     */
    private LiveEndMessage mLiveEndMessage;
    /**
     * Stop-link button, looked up only in portrait by initLinkLive. It stays null in landscape or
     * before that call, so every use of it checks for null.
     */
    private View mStopLink;

    /**
     * Registers this frame with the video engine for messages whose type is 1004, which
     * onMessageReceived treats as the end of the live. onDestroy removes this registration.
     */
    public FullScreenLiveForStaticFrame(Context context, boolean isVideo) {
        super(context, isVideo);
        this.mLastPagePos = 1;
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean filter(int messageType) {
                IpChange ipChange = $ipChange;
                return (ipChange == null || !(ipChange instanceof IpChange)) ? messageType == 1004 : ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, Integer.valueOf(messageType)})).booleanValue();
            }
        });
    }

    /**
     * Makes the same type 1004 registration as the two-argument constructor, and passes frameType
     * to the superclass.
     */
    public FullScreenLiveForStaticFrame(Context context, boolean isVideo, int frameType) {
        super(context, isVideo, frameType);
        this.mLastPagePos = 1;
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean filter(int messageType) {
                IpChange ipChange = $ipChange;
                return (ipChange == null || !(ipChange instanceof IpChange)) ? messageType == 1004 : ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, Integer.valueOf(messageType)})).booleanValue();
            }
        });
    }

    @Override
    public void setUpView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showByStatus();
        } else {
            ipChange.ipc$dispatch("setUpView.()V", new Object[]{this});
        }
    }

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
     * Returns true only when the current video info lists the string blackBoard among its hidden
     * elements. A missing video info, a null list or an empty list all return false.
     */
    private boolean hideBlackboard() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hideBlackboard.()Z", new Object[]{this})).booleanValue();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.hiddenElementList == null || videoInfo.hiddenElementList.length <= 0) {
            return false;
        }
        for (int i = 0; i < videoInfo.hiddenElementList.length; i++) {
            if ("blackBoard".equals(videoInfo.hiddenElementList[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the pages in a fixed order of ad view, front view, then back view, stopping at
     * pageCount. With pageCount 2 the back view is left out, and values above 3 still give only
     * three pages.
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
            // The blackboard pager is used only when all of these hold: portrait, horizontal
            // scroll allowed, blackboard enabled by config, an ad view exists, and the video does
            // not hide the blackboard.
            if (!this.mLandscape && !TBLiveGlobals.disableHorizontalScroll && TaoLiveConfig.showBlackBoard() && this.mAdView != null && !hideBlackboard()) {
                // Page 0 is the blackboard, page 1 the live front view, page 2 the back view.
                this.pageCount = TBLiveGlobals.openLiveShop() ? 2 : 3;
                this.mViewPager = (PassEventViewPager) this.mContainer.findViewById(R.id.bra);
                // initAdapters reads the pageCount set just above, so these two steps must keep
                // this order.
                initAdapters();
                this.mViewPager.setAdapter(this.simpleAdapter);
                // Opens on the live page, index 1, which matches the starting value of
                // mLastPagePos.
                this.mViewPager.setCurrentItem(1);
                this.simpleAdapter.notifyDataSetChanged();
                if (TBLiveGlobals.openLiveShop()) {
                    // With the live shop open, a clear click posts clean_screen with the opposite
                    // of the current isClearScreen value, but does nothing while the blackboard
                    // page is showing.
                    this.mViewPager.setOnClearClickListenr(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                if (FullScreenLiveForStaticFrame.this.mLastPagePos != 0) {
                                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!FullScreenLiveForStaticFrame.this.isClearScreen));
                                    return;
                                }
                                return;
                            }
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    });
                }
                // Posts true because the pager opens on page 1. onPageSelected posts this event
                // again on every change.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", true);
                this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            return;
                        }
                        ipChange2.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, Integer.valueOf(i)});
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            return;
                        }
                        ipChange2.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                    }

                    @Override
                    public void onPageSelected(int i) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, Integer.valueOf(i)});
                            return;
                        }
                        boolean canShowLiveShop = false;
                        // Going from the blackboard back to the live page logs the time spent on
                        // the blackboard. For example, an enter time 12,500 ms earlier gives 12
                        // seconds after integer division in blackboardLeavePointBurry.
                        if (1 == i && FullScreenLiveForStaticFrame.this.mLastPagePos == 0) {
                            FullScreenLiveForStaticFrame.this.blackboardLeavePointBurry();
                        } else if (i == 0) {
                            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                            if (!(videoInfo == null || videoInfo.broadCaster == null)) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("feedId", videoInfo.liveId);
                                hashMap.put("feed_id", videoInfo.liveId);
                                hashMap.put("account_id", videoInfo.broadCaster.accountId);
                                hashMap.put("content", "" + (!FullScreenLiveForStaticFrame.this.mAdFrame.isNoContent()));
                                TrackUtils.trackBtnWithExtras("BlackBoard", hashMap);
                            }
                            if (FullScreenLiveForStaticFrame.this.mAdFrame != null) {
                                FullScreenLiveForStaticFrame.this.mAdFrame.setEnterTime(System.currentTimeMillis());
                            }
                        }
                        // Updated only after the branches above, which need the previous page
                        // index.
                        FullScreenLiveForStaticFrame.this.mLastPagePos = i;
                        // On the two live-side pages, the flipped event carries true for the back
                        // view on page 2 and false for the live page 1. Selecting page 0 posts
                        // nothing here.
                        if (i == 1 || i == 2) {
                            TBLiveEventCenter tBLiveEventCenter = TBLiveEventCenter.getInstance();
                            tBLiveEventCenter.postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", Boolean.valueOf(i == 2));
                        }
                        TBLiveEventCenter tBLiveEventCenter2 = TBLiveEventCenter.getInstance();
                        String eventName = "com.taobao.taolive.room.can_show_liveshop";
                        if (i == 1) {
                            canShowLiveShop = true;
                        }
                        // Every selection posts can_show_liveshop again, with true only for page
                        // 1.
                        tBLiveEventCenter2.postEvent(eventName, Boolean.valueOf(canShowLiveShop));
                    }
                });
                return;
            }
            // Used when any blackboard condition above fails.
            super.initViewPager();
        } else {
            ipChange.ipc$dispatch("initViewPager.()V", new Object[]{this});
        }
    }

    @Override
    public void showByStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Message info is requested before the live components are built.
            getMessageInfo();
            showLive();
            return;
        }
        ipChange.ipc$dispatch("showByStatus.()V", new Object[]{this});
    }

    @Override
    public void onMessageReceived(int msgType, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Given the constructor filter, only type 1004 arrives here. The end view is shown
            // right away only while video status is normal. Otherwise mIsEnd and the stored
            // message let a later backToLive event show it.
            if (msgType == 1004) {
                this.mIsEnd = true;
                this.mLiveEndMessage = (LiveEndMessage) obj;
                if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                    notifyEnd(this.mLiveEndMessage);
                }
            }
        } else {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, Integer.valueOf(msgType), obj});
        }
    }

    private void initAuctionFrame() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The null check means repeated showLive calls create the auction frame only once. It
            // inflates into a stub inside the front view.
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
            initNotice();
            initSlice();
            // The auction frame depends on the global sLandScape flag, while the connecting view
            // depends on this frame's own mLandscape.
            if (TBLiveGlobals.sLandScape) {
                initAuctionFrame();
            }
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
            boolean showShopActivity = false;
            // Message info starts only when detail data and its broadcaster exist. It receives the
            // account id, the live id, and a shop-activity flag that is true only in portrait with
            // new brand live enabled by config.
            if (this.mLiveDetailData != null && this.mLiveDetailData.broadCaster != null) {
                if (TaoLiveConfig.showNewBrandLive() && !this.mLandscape) {
                    showShopActivity = true;
                }
                LiveDetailMessInfo.getInstance().start(this.mLiveDetailData.broadCaster.accountId, this.mLiveDetailData.liveId, showShopActivity);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("getMessageInfo.()V", new Object[]{this});
    }

    private void initLinkLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // In portrait, the stop-link button opens the link live frame's stop dialog. The
            // listener checks for a null frame, because the button can be tapped when no frame has
            // been created.
            if (!this.mLandscape) {
                this.mStopLink = this.mFrontView.findViewById(R.id.bpr);
                this.mStopLink.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            if (FullScreenLiveForStaticFrame.this.mLinkLiveFrame != null) {
                                FullScreenLiveForStaticFrame.this.mLinkLiveFrame.showStopLinkDialog();
                            }
                        } else {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    }
                });
            }
            // This method runs on the backToLive and linklive_init events, so it can be called
            // several times. The null check keeps a single frame, and clearComponents resets the
            // field so that a later call can build a new one. A frame is created only if
            // ActionUtils allows link live for this orientation.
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
            // The slice view is added only in portrait and only when GardeLixAdapters enables
            // auction slice. It inflates into a stub in the front view.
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
            // Always hides the keyboard, but shows the end view only when live detail data is
            // present.
            hideKeyboard();
            if (this.mLiveDetailData != null) {
                showEnd();
            }
        } else {
            ipChange.ipc$dispatch("notifyEnd.(Lcom/taobao/taolive/sdk/model/message/LiveEndMessage;)V", new Object[]{this, liveEndMessage});
        }
    }

    public void showEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The end view stub is inflated and its home button wired only once. Later calls just
            // make it visible again.
            if (this.mEndView == null) {
                this.mEndView = ((ViewStub) this.mContainer.findViewById(R.id.bjl)).inflate();
                this.mHomeBtn = this.mEndView.findViewById(R.id.bhs);
                this.mHomeBtn.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                            if (FullScreenLiveForStaticFrame.this.mContext instanceof Activity) {
                                ((Activity) FullScreenLiveForStaticFrame.this.mContext).finish();
                            }
                        } else {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
                        }
                    }
                });
            }
            this.mEndView.setVisibility(View.VISIBLE);
            // Installs the end view as the pager's back view and hides the stop-link button if it
            // exists.
            this.mViewPager.setBackView(this.mEndView);
            View view = this.mStopLink;
            if (view != null) {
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
            // Clears mLinkLiveFrame after the superclass clears its components, so initLinkLive
            // builds a new frame instead of keeping a reference to a cleared one.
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
            // Stops the message info loader started in getMessageInfo and removes the listener
            // registered in the constructors.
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
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
            return;
        }
        if ("com.taobao.taolive.room.linklive_start".equals(event)) {
            View view = this.mStopLink;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else if ("com.taobao.taolive.room_linklive_stop".equals(event)) {
            View view = this.mStopLink;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else if ("com.taobao.taolive.room.finish".equals(event)) {
            // Leaving the room while the blackboard is showing in portrait still logs the
            // blackboard duration.
            if (this.mLastPagePos == 0 && !this.mLandscape) {
                blackboardLeavePointBurry();
            }
        } else if ("com.taobao.taolive.room.backToLive".equals(event)) {
            // Returning to the live either shows the stored end again or sets up link live.
            if (this.mIsEnd) {
                notifyEnd(this.mLiveEndMessage);
            } else {
                initLinkLive();
            }
        } else if ("com.taobao.taolive.room.add_tips_view".equals(event)) {
            // The tips view is first removed from any ViewGroup parent, because Android's addView
            // throws when a child already has a parent. Index 0 places it before every other child
            // of the front view.
            if (data != null && data instanceof View && this.mFrontView != null) {
                // Move the tips view from its current parent to the bottom of the front view.
                View tipsView = (View) data;
                ViewParent parent = tipsView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(tipsView);
                }
                ((ViewGroup) this.mFrontView).addView(tipsView, 0);
            }
        } else if ("com.taobao.taolive.room_linklive_init".equals(event)) {
            // Link live is set up from this event only while video status is normal.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                initLinkLive();
            }
        } else if ("com.taolive.taolive.room.mediaplatform_show_sharepanel".equals(event)) {
            // Casts mContext to Activity, so this branch requires the frame to be hosted by an
            // activity. After showing the share panel it posts start_share_from_btns.
            ActionUtils.showShare((Activity) this.mContext, this.mLandscape);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_share_from_btns");
        } else {
            // Events not handled above go to the superclass.
            super.onEvent(event, data);
        }
    }

    public void blackboardLeavePointBurry() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Whole seconds since the ad frame's enter time, or 0 when there is no ad frame. For
            // example, 3,999 ms gives 3. The LeaveBlackBoard track is sent only when video info
            // and broadcaster exist, and it carries the live id under two keys, the account id,
            // the content flag and this duration.
            long j = 0;
            if (this.mAdFrame != null) {
                j = (System.currentTimeMillis() - this.mAdFrame.getEnterTime()) / 1000;
            }
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (!(videoInfo == null || videoInfo.broadCaster == null)) {
                HashMap hashMap = new HashMap();
                hashMap.put("feedId", videoInfo.liveId);
                hashMap.put("feed_id", videoInfo.liveId);
                hashMap.put("account_id", videoInfo.broadCaster.accountId);
                hashMap.put("content", "" + (!this.mAdFrame.isNoContent()));
                hashMap.put("blackboardduration", "" + j);
                TrackUtils.trackBtnWithExtras("LeaveBlackBoard", hashMap);
            }
        } else {
            ipChange.ipc$dispatch("blackboardLeavePointBurry.()V", new Object[]{this});
        }
    }
}
