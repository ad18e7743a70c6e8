/*
 * Sets up the full-screen overlay for a replay room using the base class's front view. When both
 * publishing and fetching comments use Mtop, showByStatus may first request message info and then
 * post the chat-update event. In that case it also initialises chat, input, favor, showcase and,
 * if the adapter supports "timeShift", the time-shift item list. It then gives a bottom margin to
 * the landscape comment layout and to the time-shift stub. onDestroy stops the message-info
 * singleton under the same config switch that started it.
 */
package com.taobao.taolive.room.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.TimeShiftItemListFrame;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class FullScreenReplayFrame extends FullScreenFrame {
    private static final String TAG = "FullScreenReplayFrame";

    public FullScreenReplayFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        super.onCreateView(viewStub);
    }

    @Override
    public void showByStatus() {
        if (TaoLiveConfig.playbackRequestMessInfo()) {
            //请求留言信息
            getMessageInfo();
        }
        showReplay();
        VideoInfo tempInitData = TBLiveGlobals.getVideoInfo();
        // The comment layout is lifted by dimen vg only in landscape, with an inflated front view
        // and both Mtop comment flags set.
        if (tempInitData != null && mLandscape && mFrontView != null
                && tempInitData.publishCommentsUseMtop && tempInitData.fetchCommentsUseMtop) {
            LinearLayout layout = (LinearLayout) mFrontView.findViewById(R.id.bhm);
            if (layout != null) {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.vg));
                }
            }
        }
        // This runs in either orientation. If the bq4 stub is still found, it gets the same bottom
        // margin, but only when its params are RelativeLayout params.
        if (mFrontView != null) {
            ViewStub timeShitViewStub = (ViewStub) mFrontView.findViewById(R.id.bq4);
            if (timeShitViewStub != null) {
                ViewGroup.LayoutParams layoutParams = timeShitViewStub.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.vg));
                }
            }
        }
    }

    private void initTimeShiftBabyList() {
        TimeShiftItemListFrame timeShiftBabyListFrame = new TimeShiftItemListFrame(mContext);
        timeShiftBabyListFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bq4));
        addComponent(timeShiftBabyListFrame);
    }

    private void showReplay() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_chat_frame", true);
        VideoInfo tempInitData = TBLiveGlobals.getVideoInfo();
        // Chat, input, favor and showcase are set up here only for Mtop-based comments, and this
        // runs before the time-shift list is added.
        if (tempInitData != null && tempInitData.publishCommentsUseMtop && tempInitData.fetchCommentsUseMtop) {
            //初始化评论
            initChat();
            initInput();
            initFavor();
            //初始化商品层
            initShowCase();
            if(TLiveAdapter.getInstance().isSupportFunction("timeShift")){
                initTimeShiftBabyList();
            }
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        super.onEvent(event, object);
        // A root click is forwarded as click_root_view only while the view pager is on page 0.
        if ("com.taobao.taolive.room.root_view_click".equals(event)
                && mViewPager.getCurrentItem() == 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.click_root_view");
        }
    }

    private void getMessageInfo() {
        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
            boolean showShopActivity = false;
            // The shop-activity flag is true only in portrait with the new-brand-live switch on.
            // mLiveDetailData must already be set, or no request starts.
            if (TaoLiveConfig.showNewBrandLive() && !mLandscape) {
                showShopActivity = true;
            }
            LiveDetailMessInfo.getInstance().start(mLiveDetailData.broadCaster.accountId, mLiveDetailData.liveId, showShopActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same switch as showByStatus, so the teardown matches the start.
        if (TaoLiveConfig.playbackRequestMessInfo()) {
            LiveDetailMessInfo.getInstance().onDestroy();
        }
    }
}
