/*
 * Runs the home tab: it hosts a UNWGeneralDXFragment, themes the page from the fragment's data,
 * and drives banners, popups, notification prompts and splash caching. createTabContentView
 * inflates the layout and adds or reuses the fragment; the anonymous UNWContainerPresenter then
 * receives render and scroll callbacks. initDataRenderSuccess sets themeModel and the background
 * images and calls setStatusBar; onScrolled keeps mBgImageView in step with the list. Lifecycle
 * methods work in pairs: onStart and onDestroy for EventCenter, onCreate and onDestroy for the
 * broadcast receiver, onResume and onStop for the theme config observer, and onResume and onPause
 * for the run-time monitor. onNewIntent writes mFrom, and sendResourceRequest reads it once and
 * then resets it.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.eventcenter.UNWEventCenter;
import telnenor.com.template.UNWTemplateManager;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwimage.interfaces.DownloadLisenter;
import telnenor.com.unwpha.ui.PHAActivity;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.UNWThemeManager;
import com.telnenor.base.fragment.base.EventMsgType;
import com.telnenor.base.fragment.base.UNWGeneralDXFragment;
import com.telnenor.union.util.TraceLog;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views.UNWRichTextView;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.DXCLoadMoreModel;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.PageBackgroundModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWContainerPresenter;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.cyrarex.HomeFirstManager;
import com.cyrarex.TestUtil;
import com.cyrarex.downgrade.NewHomeDownGradeManager;
import com.cyrarex.downgrade.NewHomeOrangeConfig;
import com.cyrarex.pha.EtaoPHAActivity;
import com.taobao.EtaoComponentManager;
import com.taobao.android.dinamicx.widget.DXLoopViewLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IconFontWidgetNode;
import com.taobao.etao.R;
import com.taobao.etao.app.home.HomeBannerEvent;
import com.taobao.etao.app.home.NewHomeRefreshDot;
import com.taobao.etao.app.home.dao.DeviceActivatedEventDataModel;
import com.taobao.etao.app.home.dialog.NotificationDialog;
import com.taobao.etao.app.home.resource.HomeResourceHelper;
import com.taobao.etao.message.MessageUnReadDataModel;
import com.taobao.resources.IResourceLisenter;
import com.taobao.resources.ResourceManager;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.etaoconfigcenter.EtaoConfigCenterHelper;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.LoginEvent;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.splashad.SplashManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.BitmapUtils;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.MySafeHandler;
import com.taobao.sns.utils.NotificationsUtils;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.utils.UpdateUtils;
import com.taobao.sns.views.tab.ISTabItemClickedListener;

import in.srain.cube.ptr.indicator.PtrIndicator;
import in.srain.cube.request.ImageGroupFinishEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Tab activity that also receives clicks on its own tab item, through onCurrentTabItemClicked, and
 * EventCenter events, through its public onEvent overloads.
 */
public class NewHomeActivity extends ISTabBaseActivity implements ISTabItemClickedListener {
    private static final String APP_MONITOR_RUNNING_NAME = "duration_NewHomeActivity";
    private static final String TAG = "NewHomeActivity";
    /**
     * Threshold on the fragment's first visible index: above it the scroll icon shows, at or below
     * it the icon hides. Both onScrolled and refreshTabBar use it.
     */
    public static int NUMBER_SHOW_SCROLL_ICON = 5;
    /**
     * Passed to the fragment as its page name, and prefixed in getPageName, giving
     * "Page_etaoDxHome".
     */
    private String mPageName = "etaoDxHome";
    private FrameLayout mHomeFrame;
    private FrameLayout mParentFrame;
    public UNWGeneralDXFragment homeFragment;
    public NewHomeRefreshDot mRefreshDot;
    private IntentFilter intentFilter;
    public HomeResourceHelper resourceHelper;
    public MySafeHandler mHandler;

    public HomeSuspendView mSuspendView;
    private HomeDxFloatView mDxFloatView;

    public UNWImageView mBgImageView;
    public UNWImageView mSearchImageView;
    /**
     * Written by onNewIntent from the "from" extra. sendResourceRequest reads it and resets it to
     * "", so a value steers at most one request.
     */
    private String mFrom;
    /**
     * Set after layout by fetchHeaderDxSectionView. While it is still 0, the crop in the search
     * image download listener is skipped.
     */
    public int mSearchImageViewHeight;
    public int mSearchImageViewWidth;
    /**
     * Becomes true after the first successful crop, so initDataRenderSuccess stops reloading the
     * URL into the search view and overwriting the cropped bitmap.
     */
    public boolean isSearchBitmapResized = false;

    /**
     * The onEvent overloads receive EventCenter posts once onStart has registered this activity. A
     * banner event redraws the tab bar for the current tab index.
     */
    public void onEvent(HomeBannerEvent event) {
        mActivityTabView.refresh(getTabInfoIndex());
    }

    /**
     * Both branches pass the same AnimatorSet, which onCreate loads. Calling this before onCreate
     * would hand a null animator to the tab view.
     */
    public void scrollIconRefresh(boolean flag) {
        if (flag) {
            mActivityTabView.showScrollIcon(scrollIconAnim);
        } else {
            mActivityTabView.hideScrollIcon(scrollIconAnim);
        }
    }

    public void onEvent(ImageGroupFinishEvent event) {
        mActivityTabView.refresh(getTabInfoIndex());
        EtaoUNWLogger.HomeTheme.path("ImageGroupFinishEvent");
    }

    /**
     * Only action 2 dismisses the floating DX view, and only while it is showing. Every other
     * login action is ignored.
     */
    public void onEvent(LoginEvent loginEvent) {
        if (2 == loginEvent.action && mDxFloatView != null && mDxFloatView.isShowing()) {
            mDxFloatView.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy. The check keeps the activity from registering twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
        // Refreshes the cached splash resource each time the activity becomes visible.
        sendSplashRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendStoragePermissionCheckUT();
        recordNotifyPermission();
        IUnionLens unionLens = UNWManager.getInstance().getService(IUnionLens.class);
        if (unionLens != null) {
            unionLens.setReportSwitch(SwitchConsult.isLens());
        }
        HomeFirstManager.getInstance().init(this);
        intentFilter = new IntentFilter();
        // resourceHelper is the receiver, so it hears connectivity change broadcasts for as long
        // as the activity lives.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        resourceHelper = new HomeResourceHelper(NewHomeActivity.this, mHomeFrame);
        resourceHelper.setHomeDxFloatView(mDxFloatView);
        this.registerReceiver(resourceHelper, intentFilter);
        UpdateUtils.checkUpdate(this, false);
        getTemplate();
        TestUtil.testLaunchSafe(getApplication());
        scrollIconAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.b);
        initPreRenderPHA();
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.bb, null);
        mHomeFrame = (FrameLayout) rootView.findViewById(R.id.ad4);
        mParentFrame = (FrameLayout) rootView.findViewById(R.id.azy);
        mSuspendView = (HomeSuspendView) rootView.findViewById(R.id.aea);
        mDxFloatView = (HomeDxFloatView) rootView.findViewById(R.id.ad2);
        mBgImageView = (UNWImageView) rootView.findViewById(R.id.image1);
        mBgImageView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        mSearchImageView = (UNWImageView) rootView.findViewById(R.id.image_search_bg);
        mSearchImageView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        mSearchImageView.setDownLoadListener(new DownloadLisenter() {
            @Override
            public void onSuccess(String s) {
                // Posting defers the crop until the view has drawn the downloaded image, so the
                // snapshot taken below contains it.
                mSearchImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // crop the search background to the size of the header section
                            if (mSearchImageView.getHeight() > 0 && mSearchImageViewHeight > 0) {
                                // The view is snapshotted and then cut to the header size from its
                                // top-left corner. For example, a 1080x600 snapshot with a
                                // 1080x300 header keeps the top 300 rows. If the header is larger
                                // than the snapshot, createBitmap throws and only "bitmap error"
                                // is logged.
                                Bitmap bitmap = BitmapUtils.convertViewToBitmap(mSearchImageView);
                                mSearchImageView.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, mSearchImageViewWidth, mSearchImageViewHeight));
                                isSearchBitmapResized = true;
                            }
                        } catch (Exception ee) {
                            UNWLog.error(TAG, "bitmap error");
                        }
                    }
                });
            }

            @Override
            public void onFail(String s, String s1, String s2) {

            }
        });
        addFragment(savedInstanceState);
        String targetUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(targetUrl)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(targetUrl);
        }
        return rootView;
    }

    /**
     * Builds the widget maps and models first. If the fragment manager already holds a
     * UNWGeneralDXFragment, as after the activity is recreated, that fragment is reused and only
     * the presenter is re-registered. On that path the configuration below is skipped and
     * mRefreshDot stays null.
     */
    private void addFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored state is only logged; nothing is read from the bundle.
            EtaoComponentManager.getInstance().getEtaoLogger().info(TAG,"savedInstanceState","savedInstanceState");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // These four texts go to DXCLoadMoreModel in this order, as the messages it shows for its
        // load-more states.
        String text1 = "上一淘APP，能省会赚";
        String text2 = "上一淘APP，能省会赚";
        String text3 = "加载失败，稍后重试";
        String text4 = "没有更多啦";
        final DXCLoadMoreModel dxcLoadMoreModel = new DXCLoadMoreModel(text1, text2, text3, text4);
        // Two registries map long identifiers to widget node instances. The fragment receives one
        // through setDXCWidget and the other through setDXWidget.
        HashMap<Long, IDXBuilderWidgetNode> dxcEventHandlerHashMap = new HashMap<>();
        dxcEventHandlerHashMap.put(8216170315861096517L, new UNWRichTextView());
        HashMap<Long, IDXBuilderWidgetNode> dxWidgetHashMap = new HashMap<>();
        dxWidgetHashMap.put(-2740032205478963263L, new DXLoopViewLayoutWidgetNode());//loopView
        dxWidgetHashMap.put(-4224482009255257824L, new IconFontWidgetNode());//iconFont
        // The page background is fully transparent, since alpha is 00 in this ARGB string.
        PageBackgroundModel pageBackgroundModel = new PageBackgroundModel("#00000000");

        // reuse a restored fragment instead of adding a second one
        if (null != fragmentManager) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment: fragmentList) {
                    // The first UNWGeneralDXFragment found wins, and the method returns at once so
                    // that no second fragment is added.
                    if (fragment instanceof UNWGeneralDXFragment) {
                        homeFragment = (UNWGeneralDXFragment) fragment;
                        homeFragment.registerDXContainerListener(idxContainerPresenter);
                        return;
                    }
                }
            }
        }

        homeFragment = UNWGeneralDXFragment.newInstance(mPageName, "homepage", dxcLoadMoreModel, pageBackgroundModel);
        UNWLog.error(TAG, "pageName: " + mPageName);
        homeFragment.setShowLoading(false);
        homeFragment.registerDXContainerListener(idxContainerPresenter);
        homeFragment.setDXCWidget(dxcEventHandlerHashMap);
        homeFragment.setDXWidget(dxWidgetHashMap);
        // Whether the fragment uses cached data comes from remote config at creation time.
        homeFragment.switchCacheData(NewHomeOrangeConfig.getCacheSwitch());
        mRefreshDot = new NewHomeRefreshDot(this);
        mRefreshDot.setBackgroundColor(Color.TRANSPARENT);
        // The same NewHomeRefreshDot instance serves as both header arguments, and
        // initDataRenderSuccess later themes it.
        homeFragment.setHeaderView(mRefreshDot, mRefreshDot);
        PtrIndicator ptrIndicator = new PtrIndicator();
        // With resistance 2.0, the pull header moves half the finger distance: a 200px drag moves
        // it 100px.
        ptrIndicator.setResistance(2.0F);
        homeFragment.setPtrIndicator(ptrIndicator);
        // The fragment goes into R.id.ad4, the same container as mHomeFrame. commit() is
        // asynchronous, so the fragment is not attached when this method returns.
        transaction.add(R.id.ad4, homeFragment).commit();
    }

    /**
     * Receives the fragment container's callbacks. Only initDataRenderSuccess, onScrolled and
     * fetchHeaderDxSectionView act; the others are empty.
     */
    private UNWContainerPresenter idxContainerPresenter = new UNWContainerPresenter() {
        private int mLastItemPos = 0;

        @Override
        public void initDataRenderSuccess(String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            String bgImageUrl = "";
            try {
                JSONObject jsonObject = JSONObject.parseObject(s);
                jsonObject = jsonObject.getJSONObject("data");
                jsonObject = jsonObject.getJSONObject("global");
                jsonObject = jsonObject.getJSONObject("unwResources");
                jsonObject = jsonObject.getJSONObject("homePageTheme");
                bgImageUrl = jsonObject.getString("homePageBg");
                // themeModel is stored even when no background URL is present. setStatusBar then
                // applies it.
                themeModel = jsonObject.getString("themeModel");
                if (!TextUtils.isEmpty(bgImageUrl)) {
                    mBgImageView.setAnyImageUrl(bgImageUrl);
                    // The search view receives the same URL as the page background, but only until
                    // its first crop has succeeded.
                    if (!isSearchBitmapResized) {
                        mSearchImageView.setAnyImageUrl(bgImageUrl);
                    }
                }
                if (mRefreshDot != null) {
                    mRefreshDot.setRefreshTheme(themeModel);
                }
                setStatusBar();
            } catch (Exception e) {
                UNWLog.error(TAG, e.getMessage());
            }
        }

        @Override
        public void initDataError(String errorCode, String errorMsg) {
        }

        @Override
        public void renderSuccess(View view) {
        }

        @Override
        public void renderFailed(String failedType) {
        }

        @Override
        public void recyclerViewScrollStateChanged(int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // move the background with the list, never above its origin
            if ((mBgImageView.getScrollY() + dy) < 0) {
                // Example: scrollY 40 and dy -60 would give -20, so the view scrolls by -40 and
                // lands exactly at 0.
                int backGroundToScrollY = 0 - mBgImageView.getScrollY();
                mBgImageView.scrollBy(0, backGroundToScrollY);
            } else {
                mBgImageView.scrollBy(0, dy);
            }
            if (homeFragment != null) {
                // These checks run on every scroll callback. Past index 5 the scroll icon shows;
                // past 1 a viewScroll event is posted; past 3 the bottom float view is shown
                // again.
                if (homeFragment.getFirstVisibleIndex() > NUMBER_SHOW_SCROLL_ICON) {
                    scrollIconRefresh(true);
                } else {
                    scrollIconRefresh(false);
                }
                if (homeFragment.getFirstVisibleIndex() > 1) {
                    UNWEventCenter.getInstance().postEvent("unw.msg.viewScroll");
                }
                if (homeFragment.getFirstVisibleIndex() > 3) {
                    showBottomFloatView();
                }
            }
        }

        @Override
        public void fetchHeaderDxSectionView(View view) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    mSearchImageViewHeight = view.getHeight();
                    mSearchImageViewWidth = view.getWidth();
                }
            });
        }
    };

    /**
     * Default theme. Any value other than "dark", this one included, selects setTextMode(true) in
     * setStatusBar.
     */
    public String themeModel = "normal";

    @Override
    public void onResume() {
        // The monitor starts before super.onResume and is ended in onPause under the same name,
        // timing each foreground period.
        IRTMonitor rtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (rtMonitor != null) {
            rtMonitor.start(APP_MONITOR_RUNNING_NAME, System.currentTimeMillis());
        }
        super.onResume();
        NewHomeDownGradeManager.getInstance().onResume(this);
        // The observer registered here is unsubscribed in onStop.
        registerConfigObserver();
        DeviceActivatedEventDataModel.getInstance().sendRequest(this);
        refreshConfig();
        if (homeFragment != null) {
            // Asks the fragment to update its content on every resume, once a fragment exists.
            homeFragment.postEventMsg(EventMsgType.Update);
        }
        checkNotification();
        HomeBottomFloatView.setLoadingState(true);
        // onPause paused this view; resuming shows it again only if it was showing.
        if (mDxFloatView != null && mDxFloatView.isShowing()) {
            mDxFloatView.show();
        }

        // Runs 500 ms later on a background scheduler thread. The resource request is skipped when
        // HomeFirstManager reports the current process as new. Tab tips are posted to the tab
        // view, so they run on its UI thread 200 ms after that.
        ThreadUtils.runInBackByScheduleThread(new Runnable() {
            @Override
            public void run() {
                boolean isNewProcess = HomeFirstManager.getInstance().getIsCurrentProcessNew();
                EtaoComponentManager.getInstance().getEtaoLogger().info(TAG,"new-process-check","isNewProcess" + isNewProcess);
                if (!isNewProcess) {
                    sendResourceRequest();
                }
                if (mActivityTabView != null) {
                    mActivityTabView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeFirstManager.getInstance().showTabTips(NewHomeActivity.this,mActivityTabView.getViewByDescIndex(2));
                        }
                    }, 200);
                }
            }
        }, 500);
        refreshTabBar();
        // Remote config turns the whole activity gray only when the value is exactly "true".
        String grayMode = UNWManager.getInstance().getService(IOrange.class).getConfig("app_config", "grayMode", "false");
        if (TextUtils.equals(grayMode, "true")) {
            UNWThemeManager.getInstance().setActivityGrayMode(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with registerConfigObserver in onResume, so theme changes are not observed while
        // the activity is stopped.
        unregisterConfigObserver();
    }

    @Override
    public void onPause() {
        IRTMonitor rtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (rtMonitor != null) {
            rtMonitor.end(APP_MONITOR_RUNNING_NAME, System.currentTimeMillis());
        }
        super.onPause();

        // The floating view is paused rather than dismissed, so onResume can show it again.
        if (mDxFloatView != null && mDxFloatView.isShowing()) {
            mDxFloatView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases what onStart and onCreate registered, including the resourceHelper broadcast
        // receiver.
        MessageUnReadDataModel.getInstance().unregister();
        EventCenter.getInstance().unregister(this);
        this.unregisterReceiver(resourceHelper);
        super.onDestroy();
    }

    /**
     * Refreshes the global templates and re-parses the theme once, when the activity is created.
     */
    private void getTemplate() {
        UNWTemplateManager.getsInstance().updateGlobalTemplate();
        UNWThemeManager.getInstance().parseTheme();
    }

    /**
     * Requests the home resources and sends every success to resourceHelper.parseSource; errors
     * are ignored. The key is a JSON array of resource names, which remote config can replace.
     * When mFrom is "qiandao" and the browse task switch is on, only etao_home_browse is
     * requested, with noFrequency "true".
     */
    public void sendResourceRequest() {
        String key = "[\"etao_home_live_card\",\"etao_home_popup\",\"etao_home_msg\",\"etao_home_freemove\",\"etao_home_browse\"]";
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (null != orange) {
            key = orange.getConfig("app_config", "homeResourceKey"
                    , "[\"etao_home_live_card\",\"etao_home_popup\",\"etao_home_msg\",\"etao_home_freemove\",\"etao_home_browse\"]");
        }

        if (TextUtils.equals("qiandao", mFrom) && SwitchConsult.isBrowseTaskOpen()) {
            ResourceManager resourceManager = new ResourceManager("[\"etao_home_browse\"]", new IResourceLisenter() {
                @Override
                public void onSuccess(JSONObject object) {
                    resourceHelper.parseSource(object);
                }

                @Override
                public void onError() {

                }
            });
            resourceManager.addExtendParam("noFrequency", "true");
            resourceManager.send();
        } else {
            new ResourceManager(key, new IResourceLisenter() {
                @Override
                public void onSuccess(JSONObject object) {
                    resourceHelper.parseSource(object);
                }

                @Override
                public void onError() {

                }
            }).send();
        }
        // Clearing mFrom means later resumes use the full key list until onNewIntent sets it
        // again.
        mFrom = "";
    }

    private void sendSplashRequest() {
        // Stores an empty splash info first, then requests etao_splash and caches a successful
        // result through splashCache.
        SplashManager.getInstance().saveSplashInfo("");
        new ResourceManager("[\"etao_splash\"]", new IResourceLisenter() {

            @Override
            public void onSuccess(JSONObject object) {
                SplashManager.getInstance().splashCache(object);
            }

            @Override
            public void onError() {

            }
        }).send();
    }

    /**
     * Acts only while notifications are disabled. It builds a prompt dialog and commits it to the
     * dialog controller, but not when the current process is new.
     */
    private void checkNotification() {
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            String numOfDay = "30";
            if (orange != null) {
                numOfDay = orange.getConfig("old_refresh_config", "notift_silent_time", "30");
            }

            NotificationDialog dialog = new NotificationDialog(this, new NotificationDialog.ConfirmClickCallBack() {
                @Override
                public void confirmClick() {
                    // The handler is created on the first confirm click and reused afterwards. Its
                    // callback tracks success only if the activity is still alive and
                    // notifications are now enabled.
                    if (mHandler == null) {
                        mHandler = new MySafeHandler(NewHomeActivity.this, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                if (msg.what == -1) {
                                    if (mHandler.getActivity() != null && !mHandler.getActivity().isFinishing() &&
                                            NotificationsUtils.isNotificationEnabled(mHandler.getActivity())) {
                                        AutoUserTrack.NotificationGuidePage.triggerPushGuideSuccess();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    // check again later whether the user turned notifications on
                    mHandler.sendEmptyMessageDelayed(-1, 10000);
                }
            });
            dialog.priority = DialogConstant.TYPE.NOTIFACATION.getPriority();
            dialog.uuid = "EtaoNotify";
            dialog.type = DialogConstant.TYPE.NOTIFACATION.name();
            // Config days are converted to milliseconds, with 30 as the fallback passed to
            // getSafeIntValue. The L suffix keeps the product in long: 30 * 86400000 =
            // 2,592,000,000, which exceeds the int maximum.
            dialog.fatigueTime = CommonUtils.getSafeIntValue(numOfDay, 30) * 86400000L;
            if (!HomeFirstManager.getInstance().getIsCurrentProcessNew()) {
                UNWDialogController.getInstance().commit(dialog);
            }
        }
    }

    /**
     * Applies the current theme config value if one exists. Once setStatusBar has set isUseTheme,
     * the parent frame stops fitting system windows, so content extends under the status bar.
     */
    private void refreshConfig() {
        String value = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_theme_new");
        if (!TextUtils.isEmpty(value)) {
            ThemeDataModel.getInstance().refreshThemeIfNeeded(value);
        }
        if (isUseTheme) {
            if (mHomeFrame != null) {
                mParentFrame.setFitsSystemWindows(false);
            }
        }
    }

    /**
     * When the theme config value changes, it refreshes the theme, then shows the tab tips on tab
     * view index 2 after 500 ms.
     */
    private EtaoConfigCenterHelper.EtaoKeyObserver mThemeConfigObserver = new EtaoConfigCenterHelper.EtaoKeyObserver() {
        @Override
        public void onNext(String value) {
            ThemeDataModel.getInstance().refreshThemeIfNeeded(value);
            if (mActivityTabView != null) {
                mActivityTabView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeFirstManager.getInstance().showTabTips(NewHomeActivity.this,mActivityTabView.getViewByDescIndex(2));
                    }
                }, 500);
            }
        }
    };

    private void registerConfigObserver() {
        EtaoConfigCenter.getInstance().addObserver("ems_etao_theme_new", mThemeConfigObserver);
    }

    private void unregisterConfigObserver() {
        EtaoConfigCenter.getInstance().unsubscribe("ems_etao_theme_new", mThemeConfigObserver);
    }

    /**
     * Reports whether storage and phone permissions are granted each time the activity is created.
     */
    private void sendStoragePermissionCheckUT() {
        AutoUserTrack.PermissionCheck.triggerStoragePermissionCheck(PermissionUtil.checkStoragePermissionGranted(this));
        AutoUserTrack.PermissionCheck.triggerPhonePermissionCheck(PermissionUtil.checkPhonePermissionGranted(this));
    }

    private void recordNotifyPermission() {
        if (NotificationsUtils.isNotificationEnabled(this)) {
            AutoUserTrack.NotificationPermission.recordNotifiPermission();
        }
    }

    private AnimatorSet scrollIconAnim;

    /**
     * Redraws the tab bar and re-derives the scroll icon state from the fragment's first visible
     * index. With no fragment the icon is hidden.
     */
    @Override
    public void refreshTabBar() {
        TraceLog.begin("refreshTabBar");
        if (null != mActivityTabView) {
            mActivityTabView.refresh(getTabInfoIndex());
        }
        if (homeFragment != null && homeFragment.getFirstVisibleIndex() > NUMBER_SHOW_SCROLL_ICON) {
            scrollIconRefresh(true);
        } else {
            scrollIconRefresh(false);
        }
        TraceLog.end("refreshTabBar");
    }

    @Override
    public void onCurrentTabItemClicked() {
        if (mActivityTabView.isInScrollMode() && homeFragment != null) {
            homeFragment.smoothScrollToTop();
            if (null != mBgImageView && mBgImageView.getScrollY() != 0) {
                int toY = 0 - mBgImageView.getScrollY();
                mBgImageView.scrollBy(0, toY);
            }
        }
    }

    @Override
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            isUseTheme = true;
            StatusBarUtil.removeStatusBar(NewHomeActivity.this);
            if (TextUtils.equals("dark", themeModel)) {
                StatusBarUtil.setTextMode(NewHomeActivity.this, false);
            } else {
                StatusBarUtil.setTextMode(NewHomeActivity.this, true);
            }
        }
    }

    /**
     * Does nothing until a fragment has been created or reused.
     */
    public void refreshHome() {
        if (homeFragment != null) {
            homeFragment.postEventMsg(EventMsgType.Refresh);
        }
    }

    /**
     * Created lazily on the first showBottomFloatView call and reused afterwards.
     */
    private HomeBottomFloatView bottomFloatView;

    public void showBottomFloatView() {
        if (!isFinishing()) {
            if (bottomFloatView == null) {
                bottomFloatView = new HomeBottomFloatView(this);
            }
            // Shown inside mHomeFrame with offsets from dimension resources, the second one
            // negated. onScrolled calls this repeatedly while the first visible index is above 3.
            bottomFloatView.show(mHomeFrame, getResources().getDimensionPixelSize(R.dimen.lx), -getResources().getDimensionPixelSize(R.dimen.lt));
        }
    }

    /**
     * Ignores events without dialog data. The update is posted to mHomeFrame so that it runs on
     * the UI thread.
     */
    public void onEvent(HomeSuspendView.ViewDataEvent event) {
        if (event != null && event.dialogData != null && mHomeFrame != null) {
            mHomeFrame.post(new Runnable() {
                @Override
                public void run() {
                    mSuspendView.onResume(event.dialogData);
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "Page_" + mPageName;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("from")) {
            mFrom = bundle.getString("from");
        } else {
            mFrom = "";
        }
    }

    /**
     * The Handler is created during onCreate, so it binds to the main looper. After 3 seconds, if
     * pre-rendering is enabled, this activity is set as the home context and the pre-render
     * starts.
     */
    public void initPreRenderPHA() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                if (EtaoPHAActivity.getEnablePreRender()) {
                    PHAActivity.initHomeContextAct(NewHomeActivity.this);
                    PHAActivity.preRender();
                }

            }
        }, 3000);
    }
}
