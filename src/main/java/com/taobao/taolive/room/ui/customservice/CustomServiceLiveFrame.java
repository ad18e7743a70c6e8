/*
 * Drives the live customer-service room screen. The constructor subscribes to the video engine for
 * live-end messages, and showByStatus starts the message-info feed and builds the chat, input,
 * showcase, notice, goods-intro and Q&A child frames. A live-end message sets mIsEnd and stores
 * the message. The end view appears at once only while the video is in its normal status;
 * otherwise a later backToLive event replays notifyEnd. Link-live UI is built lazily from the
 * backToLive or linklive_init events, and link start and stop events toggle its stop button.
 * onDestroy stops the feed, may send an exit-room studio message and unregisters the listener.
 */
package com.taobao.taolive.room.ui.customservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.LinkLiveFrame;
import com.taobao.taolive.room.ui.showcase.ShowcaseFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class CustomServiceLiveFrame extends FullScreenCustomServiceFrame implements TBMessageProvider.IMessageListener {
    /**
     * Patch hook: when it is non-null, every method below forwards its call and arguments to it
     * through ipc$dispatch and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Inflated once by showEnd from its stub and reused on later calls.
     */
    private View mEndView;
    private View mHomeBtn;
    /**
     * Looked up only in portrait by initLinkLive, so it stays null in landscape or before
     * initLinkLive runs; every use checks for null.
     */
    private View mStopLink;
    /**
     * Built at most once by initLinkLive and set back to null by clearComponents, so a later
     * initLinkLive can build a new one.
     */
    private LinkLiveFrame mLinkLiveFrame;
    /**
     * Kept so the deferred notifyEnd triggered by the backToLive event can pass the same message.
     */
    private LiveEndMessage mLiveEndMessage;

    public CustomServiceLiveFrame(Context context, boolean landscape) {
        super(context, landscape);
        // Paired with unRegisterMessageListener in onDestroy; because of this filter,
        // onMessageReceived only ever sees one message type.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            // Only the live-end message (1004) is delivered to this frame.
            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int i) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (Boolean) change.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)});
                }
                if (i == 1004) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showByStatus() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showByStatus.()V", new Object[]{this});
            return;
        }
        // getMessageInfo starts the feed only when detail data and its broadcaster exist, but the
        // components are built either way.
        getMessageInfo();
        showLive();
    }

    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int msgType, Object data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), data});
            return;
        }
        if (msgType == 1004) {
            // mIsEnd is set even when the end view is deferred, so backToLive later shows the end
            // view instead of building link-live.
            this.mIsEnd = true;
            this.mLiveEndMessage = (LiveEndMessage) data;
            // In any other video status, showing the end waits for the backToLive event.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                notifyEnd(this.mLiveEndMessage);
            }
        }
    }

    private void initGoodIntroFrame() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initGoodIntroFrame.()V", new Object[]{this});
            return;
        }
        GoodIntroduceFrame goodIntroduceFrame = new GoodIntroduceFrame(this.mContext);
        goodIntroduceFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bj5));
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.good_intro_info", this.mLiveDetailData);
        addComponent(goodIntroduceFrame);
    }

    private void initQAListFrame() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initQAListFrame.()V", new Object[]{this});
            return;
        }
        addComponent(new QACustomListFrame(this.mContext));
    }

    private void showLive() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showLive.()V", new Object[]{this});
            return;
        }
        initChat();
        initInput();
        initFavor();
        initBulk();
        // Example: with no video info or no sourceGood, the no-argument initShowCase is used. With
        // a sourceGood, the goods tip is added and the showcase is created with needShowOnCreate
        // false.
        if (TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().sourceGood == null) {
            initShowCase();
        } else {
            initGoodsTip();
            initShowCase(false);
        }
        initInteractive();
        initNotice();
        initGoodIntroFrame();
        initQAListFrame();
    }

    private void getMessageInfo() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getMessageInfo.()V", new Object[]{this});
            return;
        }
        if (this.mLiveDetailData != null && this.mLiveDetailData.broadCaster != null) {
            // True only when the config switch is on and the screen is portrait; landscape with
            // the switch on gives false.
            boolean newBrandLive = TaoLiveConfig.showNewBrandLive() && !this.mLandscape;
            LiveDetailMessInfo.getInstance().start(this.mLiveDetailData.broadCaster.accountId, this.mLiveDetailData.liveId, newBrandLive);
        }
    }

    private void initGoodsTip() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initGoodsTip.()V", new Object[]{this});
            return;
        }
        CustomServiceGoodsTipFrame customServiceGoodsTipFrame = new CustomServiceGoodsTipFrame(this.mContext);
        customServiceGoodsTipFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bl0));
        addComponent(customServiceGoodsTipFrame);
    }

    public void initShowCase(boolean needShowOnCreate) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initShowCase.(Z)V", new Object[]{this, new Boolean(needShowOnCreate)});
            return;
        }
        // Only the first call creates the showcase, so a later call's needShowOnCreate is ignored.
        if (this.mShowcaseFrame == null) {
            this.mShowcaseFrame = new ShowcaseFrame(this.mContext);
            this.mShowcaseFrame.setNeedShowOnCreate(needShowOnCreate);
            this.mShowcaseFrame.onCreateView((ViewStub) this.mFrontView.findViewById(R.id.bp3));
            addComponent(this.mShowcaseFrame);
        }
    }

    private void initLinkLive() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initLinkLive.()V", new Object[]{this});
            return;
        }
        // Every call looks up the stop button again and resets its listener. The link frame itself
        // is built once, and only if ActionUtils.checkLinkLive allows it for this orientation.
        if (!this.mLandscape) {
            this.mStopLink = this.mFrontView.findViewById(R.id.bpr);
            this.mStopLink.setOnClickListener(this);
        }
        if (this.mLinkLiveFrame == null && ActionUtils.checkLinkLive(this.mLandscape)) {
            this.mLinkLiveFrame = new LinkLiveFrame(this.mContext, this.mLandscape, false);
            // The link frame's stub is looked up in mContainer, unlike the other stubs, which come
            // from mFrontView.
            this.mLinkLiveFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.br5));
            addComponent(this.mLinkLiveFrame);
        }
    }

    public void notifyEnd(LiveEndMessage liveEndMessage) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("notifyEnd.(Lcom/taobao/taolive/sdk/model/message/LiveEndMessage;)V",
                    new Object[]{this, liveEndMessage});
            return;
        }
        // The keyboard is hidden even when missing detail data means nothing else is shown.
        hideKeyboard();
        if (this.mLiveDetailData != null) {
            showEnd();
        }
    }

    public void showEnd() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showEnd.()V", new Object[]{this});
            return;
        }
        if (this.mEndView == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, which is why the
            // inflated view is cached in mEndView and the lookup is not repeated.
            this.mEndView = ((ViewStub) this.mContainer.findViewById(R.id.bjl)).inflate();
            this.mHomeBtn = this.mEndView.findViewById(R.id.bhs);
            this.mHomeBtn.setOnClickListener(this);
        }
        this.mEndView.setVisibility(View.VISIBLE);
        this.mViewPager.setBackView(this.mEndView);
        // Null in landscape or if initLinkLive never ran.
        if (this.mStopLink != null) {
            this.mStopLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearComponents() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("clearComponents.()V", new Object[]{this});
            return;
        }
        super.clearComponents();
        // Clearing the reference lets initLinkLive's null check build a fresh link frame after the
        // components are cleared.
        this.mLinkLiveFrame = null;
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The base teardown runs first, then the message-info feed started in getMessageInfo is
        // stopped.
        LiveDetailMessInfo.getInstance().onDestroy();
        // The exit-room studio message is sent only when detail data exists and its status is 0 or
        // 3.
        if (this.mLiveDetailData != null && (this.mLiveDetailData.status == 0 || this.mLiveDetailData.status == 3)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", (Object) "exitRoom");
            InteractBusiness.sendStudioMessage(this.mLiveDetailData.topic, 10058, jSONObject.toJSONString(), null, null);
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onEvent(String eventName, Object data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, data});
            return;
        }
        if ("com.taobao.taolive.room.linklive_start".equals(eventName)) {
            if (this.mStopLink != null) {
                this.mStopLink.setVisibility(View.VISIBLE);
            }
        } else if ("com.taobao.taolive.room_linklive_stop".equals(eventName)) {
            if (this.mStopLink != null) {
                this.mStopLink.setVisibility(View.GONE);
            }
        } else if ("com.taobao.taolive.room.backToLive".equals(eventName)) {
            // backToLive either replays the stored end message or, if the live has not ended,
            // builds the link-live UI.
            if (this.mIsEnd) {
                notifyEnd(this.mLiveEndMessage);
            } else {
                initLinkLive();
            }
        } else if ("com.taobao.taolive.room_linklive_init".equals(eventName)) {
            // Outside normal video status, link-live is not built here; it waits for backToLive.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                initLinkLive();
            }
        } else {
            // Events not handled here fall through to the base frame.
            super.onEvent(eventName, data);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (view.getId() == R.id.bhs) {
            // If the adapter supports finishActivity, the home button closes the host, but only
            // when the context is an Activity. Otherwise it posts a go-to-home event instead.
            if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                if (this.mContext instanceof Activity) {
                    ((Activity) this.mContext).finish();
                }
            } else {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
            }
        } else if (view.getId() == R.id.bpr) {
            if (this.mLinkLiveFrame != null) {
                // The stop button does nothing if the link frame was never built.
                this.mLinkLiveFrame.showStopLinkDialog();
            }
        } else {
            super.onClick(view);
        }
    }

    // Routes patched super calls by the hash of the method signature.
    public static Object ipc$super(CustomServiceLiveFrame frame, String methodName, Object... args) {
        try {
            // Each case is the String.hashCode of one method signature and calls the matching
            // super$ helper. An unknown name throws InstantReloadException.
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
                case -597982134:
                    frame.super$clearComponents();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/ui/customservice/CustomServiceLiveFrame"));
            }
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Erasure drops the cast to T at runtime, so a checked throwable escapes without being
     * declared or wrapped. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The super$ helpers let the static ipc$super reach the superclass implementations, which a
     * static method cannot call through super directly.
     */
    private void super$onClick(View p0) {
        super.onClick(p0);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onEvent(String p0, Object p1) {
        super.onEvent(p0, p1);
    }

    private void super$clearComponents() {
        super.clearComponents();
    }
}
