/*
 * Drives the top toolbar of a full-screen short-video page: a barrage toggle icon, a share button
 * and a more button that opens a popup holding a barrage row and an auto-scroll row. onCreateView
 * inflates the layout and wires the three buttons, so every other method that touches those views
 * depends on it having run with a non-null stub, and the popup views stay null until
 * showOptionMenu builds them. Barrage state is stored in ShortVideoUtils; each toggle updates that
 * store, posts an enableBarrage event and refreshes both the top icon and any popup row. While
 * resumed the frame observes the share event, which, like the share button, leads into showShare,
 * which opens a share UI, tracks the click and runs CaseAddShareCount.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoOrange;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseAddShareCount;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.share.ShortVideoShareFragment;
import com.taobao.android.interactive.ui.view.TIconFontTextView;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.share.ShareContent;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.WWMessageType;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TopToolsFrame extends ShortVideoBaseFrame implements IEventObserver {
    /**
     * Sent as the "type=1" extra of the shareclick track; both the share button and the share
     * event use it, while callShareBtn(int) lets a caller pass another value.
     */
    private static final int SHARE_TYPE_NATIVE = 1;

    private ImageView mBarrageView;
    private TIconFontTextView mShareView;
    private TIconFontTextView mOptionBtn;

    /**
     * The three danmaku row views below are assigned only inside showOptionMenu and are replaced
     * each time the popup is rebuilt, so code outside that method must expect them to be null.
     */
    private LinearLayout mLLDanmakuBtn;
    private TextView mTvDanmakuText;
    private TIconFontTextView mTIFDanmakuIcon;

    /**
     * A fresh PopupWindow is stored here on every more-button tap; only the latest one is
     * dismissed in onDestroy.
     */
    private PopupWindow mOptionBtnList;

    /**
     * Assigned only in showOptionMenu; the group's selected flag is the record of the current
     * auto-scroll state.
     */
    private LinearLayout mLLAutoScrollGroupBtn;
    private TextView mTvAutoScrollText;
    private ImageView mTIFAutoScrollIcon;

    private boolean mIsFavored = false;

    @Override
    public void onBindData(ShortVideoDetailInfo data) {
        super.onBindData(data);
        if (ShortVideoUtils.isBarrageEnabled()) {
            mBarrageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_barrage_enable));
        } else {
            mBarrageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_barrage_disable));
        }
    }

    public TopToolsFrame(Context context) {
        super(context);
    }

    @Override
    public void    onPause() {
        super.onPause();
        // Pairs with the registration in onResume so share events are handled only while the page
        // is in the foreground.
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    @Override
    public void    onResume() {
        super.onResume();
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // With a null stub nothing is inflated and every view field stays null; the init calls
        // must follow inflate because they look up children of mContainer.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.ict_fullscreen_top_view);
            mContainer = viewStub.inflate();
            initBarrageSwitch();
            initOptionBtn();
            initShareBtn();
        }
    }

    public void initBarrageSwitch() {
        mBarrageView = (ImageView) mContainer.findViewById(R.id.short_video_barrage_switch);
        // Whether the icon shows comes from ShortVideoOrange.isDanmakuEnable(), while its image
        // comes from the stored switch in onBindData and onClickBarrageView.
        if (ShortVideoOrange.isDanmakuEnable()) {
            mBarrageView.setVisibility(View.VISIBLE);
        } else {
            mBarrageView.setVisibility(View.GONE);
        }

        mBarrageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBarrageView();
            }
        });
    }

    private void onClickBarrageView() {
        // Reads the stored state and flips it: tracking, the enableBarrage event with the new
        // value, persisting via enableBarrage, a toast and the icon update all follow the branch
        // taken. For example, with barrage on, a tap posts false, stores false, and the popup row
        // then offers turning it back on.
        if (ShortVideoUtils.isBarrageEnabled()) {
            TrackUtils.trackBtnWithExtras("Barrageclose", null, this.mDetailInfo, this.mActivityInfo);
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.enableBarrage", false);
            ShortVideoUtils.enableBarrage(false);
            ShortVideoUtils.showToast(mContext, "弹幕已关闭", Gravity.TOP);

            // The popup row exists only once showOptionMenu has run, so the row update is skipped
            // before the first popup.
            if (null != mTvDanmakuText && null != mTIFDanmakuIcon) {
                mTvDanmakuText.setText("弹幕开启");
                mTIFDanmakuIcon.setText(R.string.uik_icon_subtitle_unblock_light);
            }
            mBarrageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_barrage_disable));

        } else {
            TrackUtils.trackBtnWithExtras("Barrageopen", null, this.mDetailInfo, this.mActivityInfo);
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.enableBarrage", true);
            ShortVideoUtils.enableBarrage(true);

            if (null != mTvDanmakuText) {
                mTvDanmakuText.setText("弹幕关闭");
            }
            ShortVideoUtils.showToast(mContext, "弹幕已开启", Gravity.TOP);

            if (null != mTIFDanmakuIcon) {
                mTIFDanmakuIcon.setText(R.string.uik_icon_subtitle_block_light);
            }
            mBarrageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_barrage_enable));
        }
    }

    private void initOptionBtn() {
        mShareView = (TIconFontTextView) mContainer.findViewById(R.id.share_view);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(SHARE_TYPE_NATIVE);
            }
        });
    }

    private void initShareBtn() {
        mOptionBtn = (TIconFontTextView) mContainer.findViewById(R.id.option_btn);
        mOptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoUtils.trackClickShare(mDetailInfo,mActivityInfo);
                showOptionMenu();
            }
        });
    }

    private void showOptionMenu() {
        mOptionBtnList = new PopupWindow(mContext);
        mOptionBtnList.setAnimationStyle(R.style.talent_popup_from_right);
        mOptionBtnList.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_popup_menu_background));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_option_menu_list, null);

        mTIFDanmakuIcon = (TIconFontTextView) contentView.findViewById(R.id.danmaku_icon);
        mTvDanmakuText = (TextView) contentView.findViewById(R.id.danmaku_text);

        mLLDanmakuBtn = (LinearLayout) contentView.findViewById(R.id.ll_danmaku_btn);
        // The row label and icon describe the action a tap will perform, the opposite of the
        // current state.
        if (ShortVideoUtils.isBarrageEnabled()) {
            mTvDanmakuText.setText("弹幕关闭");
            mTIFDanmakuIcon.setText(R.string.uik_icon_subtitle_block_light);
        } else {
            mTvDanmakuText.setText("弹幕开启");
            mTIFDanmakuIcon.setText(R.string.uik_icon_subtitle_unblock_light);
        }

        // The row is hidden only when activity info exists and its mHideDanmakuInfo is exactly
        // "1"; without activity info it stays visible.
        if(null != mLLDanmakuBtn && null != mActivityInfo && "1".equals(mActivityInfo.mHideDanmakuInfo)){
            mLLDanmakuBtn.setVisibility(View.GONE);
        }

        mLLAutoScrollGroupBtn = (LinearLayout) contentView.findViewById(R.id.ll_auto_scroll_btn);
        mTIFAutoScrollIcon = (ImageView) contentView.findViewById(R.id.auto_scroll_icon);
        // The auto-scroll icon is hidden here, yet performAutoScrollUI still swaps its image on
        // each toggle.
        mTIFAutoScrollIcon.setVisibility(View.GONE);
        mTvAutoScrollText = (TextView) contentView.findViewById(R.id.auto_scroll_text);

        mLLAutoScrollGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackBtnWithExtras("AutoScroll", null, TopToolsFrame.this.mDetailInfo, TopToolsFrame.this.mActivityInfo);
                // The group's selected flag is the only record of auto-scroll state here, so a tap
                // passes its inverse as the new state.
                boolean currentSelected = mLLAutoScrollGroupBtn.isSelected();
                performAutoScrollSelected(!currentSelected);
            }
        });

        if(null != mLLDanmakuBtn){
            mLLDanmakuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDanmakuBtn();
                }
            });
        }

        mOptionBtnList.setContentView(contentView);
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
        // popup dismiss it.
        mOptionBtnList.setFocusable(true);
        mOptionBtnList.setTouchable(true);
        mOptionBtnList.setOutsideTouchable(true);

        // Zero specs are MeasureSpec.UNSPECIFIED, so the content reports its natural size, which
        // then becomes the popup's fixed width and height.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int[] location = new int[2];
        mOptionBtn.getLocationOnScreen(location);
        mOptionBtn.getLocationOnScreen(location);

        mOptionBtnList.setWidth(popupWidth);
        mOptionBtnList.setHeight(popupHeight);
        // The x offset sits about 159dp in from the right screen edge and y is the option button's
        // bottom; e.g. on a 1080px-wide screen at density 3, x is 1080 - 450 - 27 = 603, and a
        // button at y 60 with height 120 puts the popup at y 180.
        mOptionBtnList.showAtLocation(mOptionBtn, Gravity.NO_GRAVITY,
            AndroidUtils.getScreenWidth()-DensityUtil.dip2px(mContext, 150)-DensityUtil.dip2px(mContext, 9), location[1] + mOptionBtn.getHeight());
    }

    @Override
    public void onDestroy() {
        // Drops the click listeners, closes any open popup and unregisters the observer, which
        // onPause may already have done.
        super.onDestroy();
        mShareView.setOnClickListener(null);
        mOptionBtn.setOnClickListener(null);
        if (null != mOptionBtnList) {
            mOptionBtnList.dismiss();
        }
        mBarrageView.setOnClickListener(null);
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    @Override
    public void onEvent(String event, Object object) {
        // Any share event routed here opens the share flow with the native type.
        if ("com.taobao.android.interactive.shortvideo.share".equals(event)){
            callShareBtn();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.android.interactive.shortvideo.share"};
    }

    private void showShare(int shareType) {
        // If the context is not an Activity, or detail info, its producer or activity info is
        // missing, the method does nothing, tracking included.
        if (null != mContext && mContext instanceof Activity
            && null != mDetailInfo && null != mDetailInfo.videoProducer
            && null != mActivityInfo) {
            if (ShortVideoOrange.isNewShareEnabled()) {
                // An IllegalStateException from the fragment share returns early, so the
                // play-button event, the click track and the share count request are all skipped.
                try {
                    showNewCustomShare((Activity) mContext, mActivityInfo);
                } catch (IllegalStateException e) {
                    return;
                }
            } else {
                showLegacyShare();
            }
            // These steps run once either share UI has been started, not after the user completes
            // a share.
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.show.play.btn");
            final ArrayList<String> list = new ArrayList<String>(8);
            list.add("type" + "=" + shareType);
            TrackUtils.trackBtnWithExtras("shareclick", list, mDetailInfo,mActivityInfo);
            performAddShareCount();
        }
    }

    private void showNewCustomShare(@NonNull Activity activity, @NonNull ShortVideoActivityInfo secondFloorActivityInfo) {
        // The fragment is attached through mContext cast to FragmentActivity, not through the
        // activity parameter, and is hosted in the danmaku container view.
        final ShortVideoShareFragment shareFragment = new ShortVideoShareFragment();
        shareFragment.initInfo(secondFloorActivityInfo,this.mDetailInfo);
        shareFragment.showShare(((FragmentActivity) mContext).getSupportFragmentManager(), R.id.danmaku_container_short_video_layout);
    }

    private void showLegacyShare() {
        // Share text comes from the activity's share data when present; otherwise a fixed title,
        // the video title and cover are used and the link is built by getActivityParams from the
        // video's fields.
        final ShareContent content = new ShareContent();
        if (null != this.mActivityInfo && null != this.mActivityInfo.mShareData) {
            content.title = this.mActivityInfo.mShareData.title;
            content.description = this.mActivityInfo.mShareData.desc;
            content.imageUrl = this.mActivityInfo.mShareData.imageUrl;
            content.url = this.mActivityInfo.mShareData.url;
        } else {
            content.title = "短视频";
            content.description = mDetailInfo.title;
            content.imageUrl = mDetailInfo.coverImg;
            // A video without a topic passes 0 as the topic id.
            long topicId = mDetailInfo.topic != null ? mDetailInfo.topic.topicId : 0;
            content.url = mActivityInfo.getActivityParams(
                mDetailInfo.id,
                mDetailInfo.videoUrl,
                mDetailInfo.interactiveId,
                mDetailInfo.contentId,
                mDetailInfo.videoProducer.userId,
                mDetailInfo.height,
                mDetailInfo.width,
                topicId);
        }
        // These fields are set after both branches, so every legacy share uses the same business
        // id and message type.
        content.businessId = "1212_newshort";
        content.wwMsgType = WWMessageType.WWMessageTypeDefault;
        content.disableBackToClient = true;
        ShareBusiness.share((Activity) mContext, "我刚分享了一个短视频", content);
    }

    /**
     * 视频分享数量++
     */
    private void performAddShareCount() {
        // The request targets mDetailInfo.videoId as a string and runs on a new thread; success
        // posts the share count update event, and a failure is only printed, so the share already
        // shown is unaffected.
        final CaseAddShareCount count = new CaseAddShareCount();
        final CaseAddShareCount.RequestValue value = new CaseAddShareCount.RequestValue();
        value.targetId = String.valueOf(mDetailInfo.videoId);
        count.setRequestValues(value);
        count.asFlowable()
            .subscribeOn(Schedulers.newThread())
            .subscribe(new Consumer<CaseAddShareCount.ResponseValue>() {
                @Override
                public void accept(CaseAddShareCount.ResponseValue responseValue) throws Exception {
                    TBLiveEventCenter.getInstance().postEvent(TopToolsFrame.this.mContext, "com.update.share.count");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    public void callReportBtn() {
        // Tracks the Report click and navigates to the report URL carried in the detail info.
        TrackUtils.trackBtnWithExtras("Report",null,this.mDetailInfo,this.mActivityInfo);
        NavUtils.nav(this.mContext, this.mDetailInfo.reportUrl);
    }

    public void callDanmakuBtn() {
        // Public entry points reuse the same handlers as the on-screen buttons, so external
        // callers get identical tracking, events and UI updates.
        onClickBarrageView();
    }

    public void callShareBtn() {
        showShare(SHARE_TYPE_NATIVE);
    }

    public void callShareBtn(int shareType) {
        showShare(shareType);
    }

    public void callEnableAutoScroll(boolean enable){
        performAutoScrollSelected(enable);
    }

    public void showOrHideTopMoreBtn(boolean show) {
        // These visibility setters do nothing before their view exists, for example when called
        // before onCreateView.
        if(null == mOptionBtn){
            return;
        }

        if (show) {
            mOptionBtn.setVisibility(View.VISIBLE);
        } else {
            mOptionBtn.setVisibility(View.GONE);
        }
    }

    public void showOrHideTopDanmakuBtn(boolean show) {
        if(null == mBarrageView){
            return;
        }

        if (show) {
            mBarrageView.setVisibility(View.VISIBLE);
        } else {
            mBarrageView.setVisibility(View.GONE);
        }
    }

    public void showOrHideTopShareBtn(boolean show) {
        if(null == mShareView){
            return;
        }

        if (show) {
            mShareView.setVisibility(View.VISIBLE);
        } else {
            mShareView.setVisibility(View.GONE);
        }
    }

    public void showOrHideAutoScroll(boolean show) {
        // The auto-scroll group exists only after the popup has been shown once, so earlier calls
        // have no effect.
        if(null == mLLAutoScrollGroupBtn){
            return;
        }

        mLLAutoScrollGroupBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void performAutoScrollSelected(boolean currentSelected) {
        // The parameter is the new state, not the old one: the UI is updated first, then a toast
        // from the matching string resource, then tracking.
        performAutoScrollUI(currentSelected);
        int resId = currentSelected ? R.string.fullscreen_short_video_top_tools_auto_scroll_enabled : R.string.fullscreen_short_video_top_tools_auto_scroll_disabled;
        String toast = mContext.getString(resId);
        ShortVideoUtils.showToast(mContext, toast);
        trackAutoScrollChanged(currentSelected);
    }

    private void trackAutoScrollChanged(boolean currentSelected) {
        TrackUtils.TrackParams params = new TrackUtils.TrackParams(mDetailInfo);
        // Tracking sends type 0 for enabled and 1 for disabled.
        params.put("type", "" + (currentSelected ? 0 : 1));
        TrackUtils.clickTrack("Page_videointeract", "autoturn", params);
    }

    //更新自动滚动按钮的选中状态和图标
    private void performAutoScrollUI(boolean currentSelected) {
        // The selected flag set here is what the group's click handler reads back to decide the
        // next state.
        mLLAutoScrollGroupBtn.setSelected(currentSelected);
        if (currentSelected) {
            mTIFAutoScrollIcon.setImageResource(R.drawable.ict_video_auto_scroll_enable);
        } else {
            mTIFAutoScrollIcon.setImageResource(R.drawable.ict_video_auto_scroll_disable);
        }
    }

}
