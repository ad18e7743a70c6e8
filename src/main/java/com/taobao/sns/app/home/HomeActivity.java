/*
 * Runs the home screen: a search title bar with scan and message buttons, a swipeable pager of
 * category pages with a matching tab strip, pull-to-refresh and a drop-down category chooser. The
 * base activity's creation path is expected to call createHeaderAndViewContainer and
 * createTabContentView inside super.onCreate. onCreate uses the views those calls bind and the
 * category lists they load. Category names and values are parallel lists: names label tabs and
 * chooser entries, and values build the pager adapter and select the starting page from the "tab"
 * intent extra. One event handler keeps pager, tabs and chooser in step when category data
 * reloads, a list finishes loading or a category is picked.
 */
package com.taobao.sns.app.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTabTitleBaseActivity;
import com.taobao.sns.app.home.adapter.HomeFragment;
import com.taobao.sns.app.home.adapter.HomePagerAdapter;
import com.taobao.sns.app.home.dao.HomeCateChooseEvent;
import com.taobao.sns.app.home.dao.HomeNavTabItemList;
import com.taobao.sns.app.home.data.HomeListDataEvent;
import com.taobao.sns.app.home.view.HomeCateChooseView;
import com.taobao.sns.app.home.view.HomeIndicatorTabTitleView;
import com.taobao.sns.app.login.UserInfoUpdateReceiver;
import com.taobao.sns.app.pop.PopUpActivityDataEvent;
import com.taobao.sns.app.pop.PopUpActivityDataModel;
import com.taobao.sns.app.update.UpdateDataModel;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.init.InitDataEvent;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.monitor.MonitorProcedure;
import com.taobao.sns.router.PageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISTitleHeaderBarWithSearch;
import com.xs.meteor.collection.Lists;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeActivity extends ISTabTitleBaseActivity {


    /**
     * Bundle keys for the pager page and scroll offset kept across recreation.
     */
    private static String CURRENT_POSITION = "home_view_pager_current_position";
    private static String CURRENT_SCROLLX = "home_view_pager_current_scrollx";
    /**
     * Intent extra holding a URL that is decoded and, if non-empty, opened on top of the home
     * screen after creation.
     */
    public static String WEB_URL = "url";
    private static String TAB_NAME = "tab";
    public static boolean isRnInit = false;
    @Bind(R.id.home_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.home_tab_indicator_view)
    HomeIndicatorTabTitleView mTabTitleView;
    @Bind(R.id.home_ptr_frame)
    ISPtrFrameLayout mISPtrFrameLayout;
    @Bind(R.id.home_cate_choose_view)
    HomeCateChooseView mChooseView;
    @Bind(R.id.home_arrow_layout)
    View mArrowLayout;
    @Bind(R.id.home_arrow_view)
    ImageView mArrowImg;
    /**
     * True once the chooser has been filled with category names. Filling happens lazily on first
     * open, and InitDataEvent refills it only when this is set.
     */
    private boolean isInit = false;
    /**
     * Page to show once creation finishes: the saved page, overridden by a matching "tab" extra.
     */
    private int mViewPagerCurrentPosition = 0;
    /**
     * Saved pager scroll offset, handed to the tab strip so it starts at the same position.
     */
    private int mViewPagerInitScrollX = 0;
    private HomePagerAdapter mViewPagerAdapter;
    private BroadcastReceiver mUserInfoUpdateReceiver;
    /**
     * Index i in mNavNames and mNavValues refers to the same page, so both lists must always be
     * replaced together.
     */
    private ArrayList<String> mNavNames = Lists.newArrayList();
    private ArrayList<String> mNavValues = Lists.newArrayList();

    /**
     * Opens the home screen through the router rather than an explicit Intent.
     */
    public static void start() {
        PageRouter.getInstance().gotoPage(PageInfo.PAGE_HOME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        AutoUserTrack.HomePage.createForActivity(this);

        // Both keys are required because CURRENT_SCROLLX is only saved when the pager existed.
        // With either missing, position and offset stay 0.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(CURRENT_POSITION)
                && savedInstanceState.containsKey(CURRENT_SCROLLX)) {
            mViewPagerCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
            mViewPagerInitScrollX = savedInstanceState.getInt(CURRENT_SCROLLX);
        }

        // An offset of 0 is skipped, leaving the tab strip at its default scroll.
        if (mViewPagerInitScrollX != 0) {
            mTabTitleView.setInitScrollX(mViewPagerInitScrollX);
        }
        mTabTitleView.setViewPager(mViewPager, null);

        // A matching tab extra wins over the restored page. For example, values [a, b, c] with
        // extra "c" make the start page 2 even if page 0 was saved.
        int initIndex = getInitTabIndex(getIntent());
        if (initIndex != -1) {
            mViewPagerCurrentPosition = initIndex;
        }

        // Tab strip and pager are moved to the same page together, 100 ms later through the
        // pager's message queue rather than immediately.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabTitleView.setCurrentItem(mViewPagerCurrentPosition);
                mViewPager.setCurrentItem(mViewPagerCurrentPosition);
            }
        }, 100);

        // A missing extra decodes to "", which isValidURL rejects, so nothing extra opens.
        String mWebURL = CommonUtils.safeDecode(getIntent().getStringExtra(WEB_URL), "");
        if (isValidURL(mWebURL)) {
            PageRouter.getInstance().gotoPage(mWebURL);
        }
    }

    /**
     * Moves an existing home screen to the requested tab. An unmatched or absent extra leaves the
     * current page unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int initIndex = getInitTabIndex(intent);
        if (initIndex != -1) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(initIndex);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the remembered position when the pager is not bound.
        outState.putInt(CURRENT_POSITION, mViewPager != null ? mViewPager.getCurrentItem() : mViewPagerCurrentPosition);
        if (mViewPager != null) {
            outState.putInt(CURRENT_SCROLLX, mViewPager.getScrollX());
        }

        // The category lists are saved so createTabContentView can rebuild the same tabs without
        // reading InitDataModel again.
        outState.putStringArrayList("navNames", mNavNames);
        outState.putStringArrayList("navValues", mNavValues);
    }

    @Override
    public int getTabInfoIndex() {
        return 0;
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        // Saved lists win only when "navNames" is present; "navValues" is read from the same
        // bundle on that path.
        if (savedInstanceState != null && savedInstanceState.containsKey("navNames")) {
            mNavNames = savedInstanceState.getStringArrayList("navNames");
            mNavValues = savedInstanceState.getStringArrayList("navValues");
        } else {
            HomeNavTabItemList navTabItemList = InitDataModel.getInstance().getHomeNavTabItemList();
            mNavNames = navTabItemList.getNavNames();
            mNavValues = navTabItemList.getNavValues();
        }

        //left scan
        if (android.os.Build.VERSION.SDK_INT >= 15) {
            String scanText = getString(R.string.icon_font_scan);
            mTitleHeaderBar.setLeftText(scanText, Color.WHITE, 25);
            mTitleHeaderBar.getLeftViewContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.getInstance().gotoPage(PageInfo.PAGE_SCAN);
                    AutoUserTrack.HomePage.triggerScan();
                }
            });
        }
        //right msg
        mTitleHeaderBar.setRightText(getString(R.string.icon_font_message), Color.WHITE, 25);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.getInstance().gotoPage(PageInfo.PAGE_MSG);
                AutoUserTrack.HomePage.triggerMyMsg();
            }
        });

        // Every @Bind field below is null until this bind runs, so nothing may use them earlier in
        // this method.
        View rootView = getLayoutInflater().inflate(R.layout.activity_home, null);
        ButterKnife.bind(this, rootView);

        // Keeps horizontal swipes between pages from starting a pull-to-refresh.
        mISPtrFrameLayout.disableWhenHorizontalMove(true);
        mISPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mViewPager != null && mViewPagerAdapter != null) {
                    int currentPage = mViewPager.getCurrentItem();
                    HomeFragment fragment = (HomeFragment) mViewPagerAdapter.instantiateItem(mViewPager, currentPage);
                    fragment.doRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean listHasReachedTop = false;
                if (mViewPager != null && mViewPagerAdapter != null) {
                    int currentPage = mViewPager.getCurrentItem();
                    HomeFragment fragment = (HomeFragment) mViewPagerAdapter.instantiateItem(mViewPager, currentPage);
                    listHasReachedTop = fragment.listHasReachedTop();
                }
                return listHasReachedTop;
            }
        });
        // Page count comes from the value list, so the tab names must have the same length to line
        // up.
        int count = mNavValues.size();
        mViewPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), count, mNavValues);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabTitleView.notifyData(mNavNames);
        // 40 dp converted to pixels, minus 16 pixels. At density 3 this gives 120 - 16 = 104 px.
        mTabTitleView.getLayoutParams().height = LocalDisplay.dp2px(40) - 16;

        //大类筛选
        mArrowLayout.setTag(false);
        mArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = (boolean) v.getTag();
                if (!open) {
                    //没有初始化
                    if (!isInit) {
                        isInit = true;
                        mChooseView.notifyDataCome(mNavNames);
                    }
                    mArrowImg.setImageResource(R.drawable.arrow_up);
                    mChooseView.setVisibility(View.VISIBLE);

                } else {
                    mArrowImg.setImageResource(R.drawable.arrow_down);
                    mChooseView.setVisibility(View.GONE);
                }

                v.setTag(!open);
            }
        });

        // The handler is tied to this activity; tryToRegisterIfNot registers it only when it is
        // not already registered.
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {

            // Reloaded category data replaces both lists and installs a fresh adapter, so pages
            // and tabs reflect the new categories.
            public void onEvent(InitDataEvent event) {
                HomeNavTabItemList navTabItemList = InitDataModel.getInstance().getHomeNavTabItemList();
                mNavNames = navTabItemList.getNavNames();
                mNavValues = navTabItemList.getNavValues();
                mViewPagerAdapter = new HomePagerAdapter(HomeActivity.this.getSupportFragmentManager(), mNavValues.size(), mNavValues);
                mViewPager.setAdapter(mViewPagerAdapter);
                mViewPagerAdapter.notifyDataSetChanged();
                mTabTitleView.notifyData(mNavNames);
                // A chooser never opened is skipped here, because its first open fills it from the
                // current names.
                if (isInit) {
                    mChooseView.removeAllViews();
                    mChooseView.notifyDataCome(mNavNames);
                }
            }

            // Ends the pull-to-refresh started in onRefreshBegin once list data arrives.
            public void onEvent(HomeListDataEvent homeListDataEvent) {
                mISPtrFrameLayout.refreshComplete();
            }

            public void onEvent(PopUpActivityDataEvent event) {
            }

            // Picking a different category switches the page and closes the chooser. Picking the
            // current one leaves the chooser open.
            public void onEvent(HomeCateChooseEvent event) {
                int currentPos = mViewPager.getCurrentItem();
                //点击了不同的
                if (currentPos != event.mPos) {
                    mViewPager.setCurrentItem(event.mPos);
                    mArrowImg.setImageResource(R.drawable.arrow_down);
                    mArrowLayout.setTag(false);
                    mChooseView.setVisibility(View.GONE);
                }
            }

        }).tryToRegisterIfNot();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Network-flow monitoring for this screen is turned on here and turned off in onStop.
        MonitorProcedure.NetFlowPro.actiNetFlow(getClass().getSimpleName(), true);
        // Each resume checks for an app update and queries pop-up activity again.
        UpdateDataModel.checkUpdate(false);
        PopUpActivityDataModel.queryPopUpActivity();
        MonitorProcedure.TimeMonPro.startUp(System.currentTimeMillis(), false);
    }

    @Override
    public void onStop() {
        super.onStop();
        MonitorProcedure.NetFlowPro.actiNetFlow(getClass().getSimpleName(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unRegisterReceiver();
    }

    /**
     * register user info update receiver
     */
    private void registerReceiver() {
        mUserInfoUpdateReceiver = new UserInfoUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("user_info_update");
        ISLocalBroadcastManager.registerReceiver(mUserInfoUpdateReceiver, intentFilter);
    }

    /**
     * to unregister the receiver
     */
    private void unRegisterReceiver() {
        ISLocalBroadcastManager.unregisterReceiver(mUserInfoUpdateReceiver);
    }

    @Override
    public void createHeaderAndViewContainer() {
        // Creates the container, outer view and title bar fields that the base class and
        // createTabContentView use afterwards.
        setContentView(R.layout.activity_title_with_search_bar);

        mViewContainer = (LinearLayout) findViewById(R.id.is_title_activity_container);
        mViewOuter = findViewById(android.R.id.content);
        ISTitleHeaderBarWithSearch titleBar = (ISTitleHeaderBarWithSearch) findViewById(R.id.is_title_activity_title_bar);
        mTitleHeaderBar = titleBar;
        //set init hint
        titleBar.setSearchHint(DocModel.getInstance().getString("search_bar_hint"));
        //go search page
        ISTitleHeaderBarWithSearch titleHeaderBarWithSearch = titleBar;

        // The listener returns true for every touch, so the search field does not handle the touch
        // itself. Lifting the finger opens the search input page instead.
        titleHeaderBarWithSearch.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AutoUserTrack.HomePage.triggerSearchBox();
                    PageRouter.getInstance().gotoPage(PageInfo.PAGE_SEARCH_INPUT);
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Returns the index of the first nav value equal to the "tab" extra. It returns -1 for a null
     * intent, an empty extra, null values or no match; for example, values [a, b] with "b" give 1.
     */
    private int getInitTabIndex(Intent intent) {
        if (intent == null) {
            return -1;
        } else {
            String track = intent.getStringExtra(HomeActivity.TAB_NAME);
            if (!TextUtils.isEmpty(track) && mNavValues != null) {
                int len = mNavValues.size();
                for (int i = 0; i < len; i++) {
                    if (track.equals(mNavValues.get(i))) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Any non-empty string counts as valid; no URL format is checked.
     */
    private boolean isValidURL(String url) {
        return !TextUtils.isEmpty(url);
    }
}
