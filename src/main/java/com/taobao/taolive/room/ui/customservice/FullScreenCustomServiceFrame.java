/*
 * Builds the front overlay of a full-screen live room: when its ViewStub is inflated it registers
 * with the shared event center, inflates a portrait or landscape front panel and shows it as the
 * only page of a ViewPager. After that, if the global video info has a broadcaster, it attaches
 * child frames (top bar, goods list, bottom bar, media platform, chat AI, fans level, free data),
 * plus whatever the subclass adds in showByStatus. Each child frame finds its ViewStub inside the
 * front panel, so the panel must exist before any of them is created. Events from the center
 * toggle a preview view, open the broadcaster's shop, add share buttons and turn swiping on or
 * off. onDestroy releases the keyboard layout and unregisters from the event center.
 */
package com.taobao.taolive.room.ui.customservice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.mediaplatform.MediaPlatformFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.GoodListFrame;
import com.taobao.taolive.room.ui.InteractiveFrame;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.bulk.BulkFrame;
import com.taobao.taolive.room.ui.chat.ChatAiFrame;
import com.taobao.taolive.room.ui.chat.ChatFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelDynamicFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.freedata.FreeDataFrame;
import com.taobao.taolive.room.ui.input.CustomServeInputFrame;
import com.taobao.taolive.room.ui.notice.NoticeFrame;
import com.taobao.taolive.room.ui.screenrecord.sharesbtn.SharesBtnFrame;
import com.taobao.taolive.room.ui.showcase.ShowcaseFrame;
import com.taobao.taolive.room.ui.view.PassEventViewPager;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.ui.weex.WXGoodsListFrame;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.media.playercontrol.ControllerHolder;

/**
 * Subclasses only supply showByStatus; the layout, pager, child frames and event handling are
 * shared here.
 */
public abstract class FullScreenCustomServiceFrame extends BaseFrame implements View.OnClickListener, IEventObserver {

    private static final String TAG = FullScreenCustomServiceFrame.class.getSimpleName();

    public boolean mIsEnd;

    /**
     * Root in which every child frame and the controller holder look up their views; it stays null
     * until onCreateView inflates the container.
     */
    public View mFrontView;

    /**
     * Set in setUpView only when the global video info has a broadcaster, so it can be null in
     * initChat and showAccountInfo.
     */
    public VideoInfo mLiveDetailData;

    /**
     * Kept in a field so initShowCase creates at most one showcase frame per instance.
     */
    public ShowcaseFrame mShowcaseFrame;
    public PassEventViewPager mViewPager;

    /**
     * Global keyboard layout found in initInput; onDestroy releases it.
     */
    private TaoLiveKeyboardLayout mKeyboardLayout;

    public FullScreenCustomServiceFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewStub parent) {
        // With a null stub nothing is inflated and no observer is registered, so this frame
        // receives no events.
        if (parent != null) {
            parent.setLayoutResource(R.layout.y4);
            mContainer = parent.inflate();
            initAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * initView must run before setUpView, because the child frames look up their stubs in
     * mFrontView; the registration here is undone in onDestroy.
     */
    private void initAll() {
        TBLiveEventCenter.getInstance().registerObserver(this);

        initView();
        setUpView();
    }

    /**
     * Only drops the reference, so a later initShowCase call would build a new showcase frame.
     */
    public void clearComponents() {
        mShowcaseFrame = null;
    }

    /**
     * Does nothing until initViewPager has created the pager.
     */
    public void setBackView(View view) {
        if (mViewPager != null) {
            mViewPager.setBackView(view);
        }
    }

    /**
     * The adapter reports a single page and adds mFrontView whatever the index; destroyItem
     * removes it again so the view can be re-added without already having a parent.
     */
    public void initViewPager() {
        mViewPager = (PassEventViewPager) mContainer.findViewById(R.id.bra);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int index, Object object) {
                if (index == 0) {
                    viewGroup.removeView(mFrontView);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int index) {
                viewGroup.addView(mFrontView);
                return mFrontView;
            }
        });
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // The payload is true only when page index 1 is selected, and false for page 0.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", index == 1);
            }
        });
    }

    private void initView() {
        //初始化前面板
        initFrontView();

        //初始化viewPager
        initViewPager();
    }

    /**
     * Inflated with no parent, so the pager attaches it later; disabling sound effects keeps taps
     * on the panel silent.
     */
    private void initFrontView() {
        if (mLandscape) {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zs, null);
        } else {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zq, null);
        }
        mFrontView.setSoundEffectsEnabled(false);
    }

    /**
     * Casts the context, so this frame must be hosted by an Activity or the cast throws.
     */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Activity) mContext, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling after onDestory means a second onDestroy skips the keyboard teardown.
        if (null != mKeyboardLayout) {
            mKeyboardLayout.onDestory();
            mKeyboardLayout = null;
        }
        clearComponents();
        // After this, events posted to the center no longer reach onEvent.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    private void initTopBar() {
        CustomServiceTopBarFrame topBarFrame = new CustomServiceTopBarFrame(mContext, mLandscape);
        topBarFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bq_));
        addComponent(topBarFrame);
    }

    private void initBottomBar() {
        // The bottom bar takes its stub in the constructor instead of through onCreateView.
        BottomBarFrame bottomBarFrame = new BottomBarFrame(mContext, mLandscape, false, (ViewStub) mFrontView.findViewById(R.id.bho));
        addComponent(bottomBarFrame);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // When the room's video info has no favor icon, a fixed image URL is set on the favor
        // view, but only if that view is an AliUrlImageView.
        if (videoInfo != null && videoInfo.favorIcon == null) {
            View view = mFrontView.findViewById(R.id.bjx);
            if (view instanceof AliUrlImageView) {
                ((AliUrlImageView) view).setImageUrl("https://img.alicdn.com/tfs/TB1ItpOojDpK1RjSZFrXXa78VXa-120-120.png");
            }
        }
    }

    public void initChat() {
        ChatFrame chatFrame = new ChatFrame(mContext,false, mLandscape);
        chatFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bm4));
        // Posts the room data to other listeners before the chat frame is registered; the payload
        // is null if setUpView skipped setup.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item_lists", mLiveDetailData);
        addComponent(chatFrame);
    }

    public void initInteractive() {
        // The interactive layer is built only when the adapter reports JSBridge support, and it
        // needs the context to be an Activity.
        if (TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
            InteractiveFrame interactiveFrame = new InteractiveFrame((Activity) mContext, mLandscape);
            interactiveFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.blb));
            addComponent(interactiveFrame);
        }
    }

    public void initShowCase() {
        if (mShowcaseFrame == null) {
            //橱窗
            mShowcaseFrame = new ShowcaseFrame(mContext);
            mShowcaseFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bp3));
            addComponent(mShowcaseFrame);
        }
    }

    /**
     * 初始化对话ai
     */
    private void initChatAi() {
        ChatAiFrame chatAiFrame = new ChatAiFrame(mContext);
        chatAiFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.biq));
        addComponent(chatAiFrame);
    }

    public void initBulk() {
        BulkFrame bulkFrame = new BulkFrame(mContext);
        bulkFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bhv));
        addComponent(bulkFrame);
    }

    public void initFavor() {
        // Without global video info no favor frame is created at all.
        VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
        if (mVideoInfo == null) {
            return;
        }
        FavorFrame favorFrame = new FavorFrame(mContext);
        // The flag is set before onCreateView so the frame inflates with favor display turned off;
        // the favor image URL is then checked.
        favorFrame.setNeedShowFavor(false);
        favorFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bjy));
        favorFrame.checkFavorPicByUrl(mVideoInfo.favorImg);
        addComponent(favorFrame);
    }

    public void initInput() {
        // The input frame is handed to the keyboard layout rather than to addComponent, and it is
        // skipped when no global keyboard layout is found.
        mKeyboardLayout = TBLiveGlobals.findGlobalKeyboardLayout(mContext, R.id.bou);
        if (null != mKeyboardLayout) {
            CustomServeInputFrame inputFrame = new CustomServeInputFrame(mContext);
            mKeyboardLayout.onCreateView(inputFrame, (ViewStub) mFrontView.findViewById(R.id.bl_));
        }
    }

    /**
     * Called from setUpView after the top bar and goods list exist and before the bottom bar, with
     * mLiveDetailData already set to a broadcaster-bearing VideoInfo.
     */
    public abstract void showByStatus();

    public void showController() {
        View controllerFrame = mFrontView.findViewById(R.id.biy);
        if (controllerFrame != null) {
            controllerFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before the front panel exists; otherwise it inflates the controller layout into
     * its host inside the panel and collects the play, time, seek and rate views into a new
     * holder.
     */
    public ControllerHolder getControllerHolder() {
        if (mFrontView == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.z4, (ViewGroup) mFrontView.findViewById(R.id.bhm));
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = mFrontView.findViewById(R.id.bqj);
        holder.playOrPauseButton = (ImageView) mFrontView.findViewById(R.id.bqm);
        holder.totalTimeTv = (TextView) mFrontView.findViewById(R.id.br_);
        holder.currentTimeTv = (TextView) mFrontView.findViewById(R.id.br8);
        holder.seekBar = (SeekBar) mFrontView.findViewById(R.id.br6);
        holder.startResId = R.drawable.ab4;
        holder.pauseResId = R.drawable.ab3;
        holder.mPlayRateView = (TextView) mFrontView.findViewById(R.id.biz);

        // The play-rate view is shown only when the adapter supports videoRate and the config
        // enables it; the show event below is tracked in every case.
        if (TLiveAdapter.getInstance().isSupportFunction("videoRate")) {
            boolean isScrCast = TaoLiveConfig.getEnablePlayRate();
            holder.mPlayRateView.setVisibility(isScrCast ? View.VISIBLE : View.GONE);
        } else {
            holder.mPlayRateView.setVisibility(View.GONE);
        }
        // 埋点
        TrackUtils.trackShow("Show-MultiSpeed", null);
        return holder;
    }

    private void showAccountInfo() {
        if (GardeLixAdapters.getAliAvatorUri() != null) {
            // No navigation happens without the avatar adapter, without room data or broadcaster,
            // or when roomType equals 13.
            if (mLiveDetailData == null || mLiveDetailData.broadCaster == null || mLiveDetailData.roomType == 13) {
                return;
            }
            GardeLixAdapters.getAliAvatorUri().nav2shop(mContext, mLiveDetailData.broadCaster, false);
        }
    }

    public void initNotice() {
        NoticeFrame mNoticeFrame = new NoticeFrame(mContext, mLandscape);
        mNoticeFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bm_));
        addComponent(mNoticeFrame);
    }

    private void setUpView() {
        VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
        // When the video info or broadcaster is missing, no child frame is attached and the front
        // panel stays bare inside the pager.
        if (mVideoInfo != null && mVideoInfo.broadCaster != null) {
            mLiveDetailData = mVideoInfo;
            initTopBar();
            initGoodListFrame();
            showByStatus();
            initBottomBar();
            initMediaPlatform();
            initChatAi();
            // The dynamic fans-level frame is skipped when the config asks to degrade dynamic
            // rendering.
            if (!TaoLiveConfig.degradeDynamicRender()) {
                initDynamicFansLevel();
            }
            initFreeData();
        }
    }

    public void initDynamicFansLevel() {
        FansLevelDynamicFrame mFansLevelDynamicFrame = new FansLevelDynamicFrame(mContext);
        mFansLevelDynamicFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bjs));
        addComponent(mFansLevelDynamicFrame);
    }

    private void initFreeData() {
        FreeDataFrame mFreeDataFrame = new FreeDataFrame(mContext);
        mFreeDataFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bkb));
        addComponent(mFreeDataFrame);
    }

    private void initMediaPlatform() {
        MediaPlatformFrame mediaPlatformFrame = new MediaPlatformFrame(mContext);
        // This frame gets no stub, unlike the others, which inflate into the front panel.
        mediaPlatformFrame.onCreateView(null);
        addComponent(mediaPlatformFrame);
    }

    private void initGoodListFrame() {
        if (mLiveDetailData != null) {
            // The dialog variant is only constructed and registered here; the Weex variant gets
            // two layouts looked up globally by id, one as a constructor argument and one as its
            // container.
            if (TaoLiveConfig.useDialogPopForGoodsList()) {
                GoodListFrame goodListFrame = new GoodListFrame((Activity) mContext, mLiveDetailData.liveId, mLandscape, mLiveDetailData.weexBundleUrl.goodsListClient);
                addComponent(goodListFrame);
            } else {
                WXGoodsListFrame wxGoodsListFrame = new WXGoodsListFrame((Activity) mContext, mLiveDetailData.liveId, mLandscape, mLiveDetailData.weexBundleUrl.goodsListClient, TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bks));
                wxGoodsListFrame.onCreateView((ViewGroup) TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bku));
                addComponent(wxGoodsListFrame);
            }
        }
    }

    private void showSharesBtnFrame() {
        ViewGroup screenShotShareBtnView = (ViewGroup) (mFrontView.findViewById(R.id.ap1));
        View backBtn = mFrontView.findViewById(R.id.b8a);
        View pkLayout = mFrontView.findViewById(R.id.boy);
        // The share container is positioned from the back button's current layout edges with its
        // left margin shifted 10 pixels, e.g. back button left 30, top 20, right 90 gives margins
        // 20, 20, 90, 0; before the first layout pass these edges read 0.
        if (null != backBtn && null != screenShotShareBtnView) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenShotShareBtnView
                    .getLayoutParams();
            params.setMargins(backBtn.getLeft() - 10, backBtn.getTop(), backBtn.getRight(), 0);
            screenShotShareBtnView.setLayoutParams(params);
        }
        // The share frame is created even when the lookups returned null, and those nulls are
        // passed in as they are.
        SharesBtnFrame mScreenRecordFrame = new SharesBtnFrame(
                mContext, screenShotShareBtnView, pkLayout, mLandscape);
        addComponent(mScreenRecordFrame);
    }

    @Override
    public String[] observeEvents() {
        // Only six of these twelve events have a branch in onEvent; the others reach it and have
        // no effect.
        return new String[]{
                "com.taobao.taolive.room.preview_video_normal_screen",
                "com.taobao.taolive.room.preview_video_full_screen",
                "com.taobao.taolive.room.linklive_start",
                "com.taobao.taolive.room_linklive_stop",
                "com.taobao.taolive.room.show_logo",
                "com.taobao.taolive.room.topbar_click_avatar",
                "com.taobao.taolive.room.finish",
                "com.taobao.taolive.room.show_screen_record_btns_frame",
                "com.taobao.taolive.room.backToLive",
                "com.taobao.taolive.room.enable_leftright_switch",
                "com.taobao.taolive.room.disable_leftright_switch",
                "com.taobao.taolive.room_linklive_init"
        };
    }

    @Override
    public void onEvent(String event, Object object) {
        // The normal-screen and full-screen preview events toggle the same view in the inflated
        // container between visible and gone.
        if ("com.taobao.taolive.room.preview_video_normal_screen".equals(event)) {
            mContainer.findViewById(R.id.bir).setVisibility(View.VISIBLE);
        } else if ("com.taobao.taolive.room.preview_video_full_screen".equals(event)) {
            mContainer.findViewById(R.id.bir).setVisibility(View.GONE);
        } else if ("com.taobao.taolive.room.topbar_click_avatar".equals(event)) {
            // A failure while opening the shop is logged at info level and not rethrown, so the
            // event dispatch continues.
            try {
                showAccountInfo();
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, e.toString());
            }
        } else if ("com.taobao.taolive.room.show_screen_record_btns_frame".equals(event)) {
            showSharesBtnFrame();
        } else if ("com.taobao.taolive.room.enable_leftright_switch".equals(event)) {
            // The null check covers an event arriving before initViewPager has run.
            if (mViewPager != null) {
                mViewPager.setCanScroll(true);
            }
        } else if ("com.taobao.taolive.room.disable_leftright_switch".equals(event)) {
            if (mViewPager != null) {
                mViewPager.setCanScroll(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
