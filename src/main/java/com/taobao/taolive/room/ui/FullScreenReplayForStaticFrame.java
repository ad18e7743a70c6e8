/*
 * Builds the full-screen overlay for a replay room from the global VideoInfo, with a landscape or
 * portrait front layout and child frames added as components. setUpView is the entry point. It
 * stops unless the VideoInfo exists and has a broadcaster, stores that data in mLiveDetailData,
 * and then runs the setup steps in order. showByStatus may start the message-info request, posts
 * the chat-update event, and adds the time-shift item list when comments use Mtop both ways. In
 * landscape it also lifts the comment layout. onDestroy stops the message-info singleton under the
 * same config switch that started it.
 */
package com.taobao.taolive.room.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.double12.frame.WeexStaticFrame;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.TimeShiftItemListFrame;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class FullScreenReplayForStaticFrame extends FullScreenFrame {
    private static final String TAG = FullScreenReplayFrame.class.getSimpleName();

    public FullScreenReplayForStaticFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    /**
     * Keeps the Weex analyzer delegate after the base setup so that initDouble12Json can later
     * pass it to the WeexStaticFrame it creates.
     */
    public FullScreenReplayForStaticFrame(Context context, boolean landscape, TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        this(context, landscape);
        this.wxAnalyzerDelegate = wxAnalyzerDelegate;
    }

    @Override
    public void initFrontView() {
        if (mLandscape) {
            // Inflated with a null parent, so no parent is used to resolve the root's layout
            // params at this point.
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zt, null);
        } else {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zr, null);
        }
        // Turns off the system click sound for taps on the overlay root.
        mFrontView.setSoundEffectsEnabled(false);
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
        // The margin adjustment below is for landscape only, and it needs both the video data and
        // an inflated front view.
        if (tempInitData == null || !mLandscape || mFrontView == null) {
            return;
        }
        // Only when both publishing and fetching comments go through Mtop does the comment layout
        // get a bottom margin of dimen vg. Params of any type other than RelativeLayout are left
        // as they are.
        if (tempInitData.publishCommentsUseMtop && tempInitData.fetchCommentsUseMtop) {
            LinearLayout layout = (LinearLayout) mFrontView.findViewById(R.id.bhm);
            if (layout != null) {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.vg));
                }
            }
        }
    }

    @Override
    public void setUpView() {
        VideoInfo tempInitData = TBLiveGlobals.getVideoInfo();
        if (tempInitData == null) {
            return;
        }
        if (tempInitData.broadCaster != null) {
            // Must be set before showByStatus, because getMessageInfo reads the broadcaster's
            // accountId and the liveId from this field.
            mLiveDetailData = tempInitData;
            initGoodListFrame();
            showByStatus();
            initInput();
            initInteractive();
            initMediaPlatform();
            // Fans-level rendering runs only when the degrade switch is off and sHideDynamic is
            // false. If either one is set, the step is skipped.
            if (!TaoLiveConfig.degradeDynamicRender() && !TBLiveGlobals.sHideDynamic){
                initDynamicFansLevel();
            } //后台关掉了降级按钮或开关 都会展示

            initFreeData();
            initDouble12Json();
            initTimePlayToast();
        }
    }

    private void initTimeShiftBabyList() {
        TimeShiftItemListFrame timeShiftBabyListFrame = new TimeShiftItemListFrame(mContext);
        // Inflates the list into the bq4 stub of the front layout, then registers it so the
        // frame's lifecycle reaches it.
        timeShiftBabyListFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bq4));
        addComponent(timeShiftBabyListFrame);
    }

    private void showReplay() {
        // Posts the chat-frame update event with the value true before any time-shift setup.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_chat_frame", true);
        VideoInfo tempInitData = TBLiveGlobals.getVideoInfo();
        if (tempInitData != null && tempInitData.publishCommentsUseMtop && tempInitData.fetchCommentsUseMtop) {
            if(TLiveAdapter.getInstance().isSupportFunction("timeShift")){
                initTimeShiftBabyList();
            }
        }
    }

    private void initDouble12Json() {
        // The static Weex frame gets the orientation and the delegate from the constructor, and it
        // fills the bpm stub.
        WeexStaticFrame mourManagerFrame = new WeexStaticFrame(mContext, mLandscape, wxAnalyzerDelegate);
        mourManagerFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bpm));
        addComponent(mourManagerFrame);
    }

    @Override
    public void onEvent(String event, Object object) {
        super.onEvent(event, object);
        // A root click is re-posted as click_root_view only while the view pager is on its first
        // page, index 0.
        if ("com.taobao.taolive.room.root_view_click".equals(event)
                && mViewPager.getCurrentItem() == 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.click_root_view");
        }
    }

    private void getMessageInfo() {
        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
            boolean showShopActivity = false;
            // Shop activity is requested only in portrait, and only when the new-brand-live switch
            // is on.
            if (TaoLiveConfig.showNewBrandLive() && !mLandscape) {
                showShopActivity = true;
            }
            LiveDetailMessInfo.getInstance().start(mLiveDetailData.broadCaster.accountId, mLiveDetailData.liveId, showShopActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked against the same switch as showByStatus, so the singleton is torn down only when
        // this frame could have started it.
        if (TaoLiveConfig.playbackRequestMessInfo()) {
            LiveDetailMessInfo.getInstance().onDestroy();
        }
    }
}
