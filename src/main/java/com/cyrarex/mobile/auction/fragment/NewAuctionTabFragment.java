/*
 * Builds the tabbed section at the bottom of the page: four tabs for pictures, reviews, price
 * comparison and recommendations, with a ViewPager kept in step with them. onViewCreated does
 * nothing. displayInfo does all the setup: it shows the view, finds the activity's scroll view,
 * sizes itself, then builds the TabHost, the pager and the listeners. Tab changes and page changes
 * drive each other. A tab change restyles the indicators, tells the scroll view the current tag
 * and moves the pager. A page selection sets the tab and loads the compare and recommend pages the
 * first time each is shown. Other fragments switch tabs through changeTab(int) and getTabHost,
 * which do nothing or return null until displayInfo has run.
 */
package com.cyrarex.mobile.auction.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyrarex.mobile.auction.adapter.DetailPagerAdapter;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class NewAuctionTabFragment extends NewAuctionBusinessFragment {

    /**
     * These titles are shown on the tab indicators.
     */
    private static final String TITLE_PICS = "图文详情";
    private static final String TITLE_COMMENT = "评价";
    private static final String TITLE_COMPARE = "同款比价";
    private static final String TITLE_RECOMMEND = "看了又看";

    /**
     * Each tag serves as the tab id and as the indicator view's tag, which is how
     * changeTab(String) finds the matching indicator.
     */
    public static final String TAG_PICS = "detail";
    public static final String TAG_COMMENT = "cmt";
    public static final String TAG_COMPARE = "compare";
    public static final String TAG_RECOMMEND = "recmd";

    /**
     * This field shadows the inherited mView, and all code in this class reads this one.
     */
    private View mView;

    private DetailPagerAdapter mPagerAdapter;
    private TabHost mTabHost;
    private TabWidget mTabWidget;
    private DetailScrollView mScrollView;
    private ViewPager mViewPager;

    /**
     * These flags make the compare and recommend pages load at most once per fragment instance.
     */
    private boolean compareLoaded;
    private boolean recommendLoaded;
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mActivity is set here because displayInfo uses it for view lookups and the pager's
        // fragment manager.
        mActivity = getActivity();
        mInflater = inflater;
        mView = inflater.inflate(R.layout.auction_tab_fragment, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    private void setListener() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The indicators are restyled and the scroll view is told the tag before the pager
                // moves to the same index.
                changeTab(tabId);
                mScrollView.setCurrentTag(tabId);
                int index = mTabHost.getCurrentTab();
                // onPageSelected then calls setCurrentTab with the index that is already current,
                // which does not change the tab again, so the two listeners settle.
                mViewPager.setCurrentItem(index);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mTabHost.setCurrentTab(position);
                // 确保只加载一次
                if (position == 2 && !compareLoaded) {
                    // For a position that already exists, instantiateItem hands back the adapter's
                    // existing fragment rather than a new one.
                    AuctionCompareFragment compareFragment = (AuctionCompareFragment) mPagerAdapter
                            .instantiateItem(mViewPager, 2);
                    compareFragment.setAuction(mResult.getAuction(), false);
                    compareLoaded = true;
                }

                if (position == 3 && !recommendLoaded) {
                    AuctionRecommendFragment recommendFragment = (AuctionRecommendFragment) mPagerAdapter
                            .instantiateItem(mViewPager, 3);
                    recommendFragment.loadData();
                    recommendLoaded = true;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // 初始化Pager
    private void initPagerView(Context context) {

        mViewPager = (ViewPager) mView.findViewById(R.id.pager);
        mPagerAdapter = new DetailPagerAdapter(mActivity.getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 4 keeps all four pages alive, so their fragments are not rebuilt when the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
    }

    // 加载和初始化TabHost
    private void initTabHost(Context context) {
        mTabHost = (TabHost) mView.findViewById(R.id.tabhost);
        // setup() must be called before addTab when the TabHost is not hosted by a TabActivity.
        mTabHost.setup();

        // All four tabs point at the same tabcontent; the visible pages come from the pager.
        mTabHost.addTab(mTabHost.newTabSpec(TAG_PICS).setIndicator(createTabView(TAG_PICS, TITLE_PICS))
                .setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(TAG_COMMENT).setIndicator(createTabView(TAG_COMMENT, TITLE_COMMENT))
                .setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(TAG_COMPARE).setIndicator(createTabView(TAG_COMPARE, TITLE_COMPARE))
                .setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(TAG_RECOMMEND)
                .setIndicator(createTabView(TAG_RECOMMEND, TITLE_RECOMMEND))
                .setContent(android.R.id.tabcontent));
        mTabWidget = mTabHost.getTabWidget();
    }

    // 处理tabHost变换状态
    private void changeTab(String tabTag) {
        TBS.Adv.ctrlClicked(CT.Button, "DetailTab", "tab_name=" + tabTag);

        // The indicator whose tag matches is styled as current and every other one as default.
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            View tabView = mTabWidget.getChildAt(i);
            if (tabTag.equals(tabView.getTag())) {
                setCurrentTab(tabView);
            } else {
                setDefaultTab(tabView);
            }
        }
    }

    // 处理当前tabView状态
    private void setCurrentTab(View tabView) {
        // Guarded because getResources needs the fragment to be attached.
        if (isAdded()) {
            TextView base = (TextView) tabView.findViewById(R.id.tab_base_info);
            TextView line = (TextView) tabView.findViewById(R.id.tab_bottom_line);
            line.setVisibility(View.VISIBLE);

            base.setTextColor(getResources().getColor(R.color.total_tab_current_font));
        }
    }

    // 处理非当前的tabView状态
    private void setDefaultTab(View tabView) {
        if (isAdded()) {
            TextView base = (TextView) tabView.findViewById(R.id.tab_base_info);
            TextView line = (TextView) tabView.findViewById(R.id.tab_bottom_line);
            line.setVisibility(View.GONE);

            base.setTextColor(getResources().getColor(R.color.total_tab_font));
        }
    }

    // 创建tabView
    private View createTabView(String tag, String title) {
        View tabView = mInflater.inflate(R.layout.jiukuaijiu_tab, null);
        tabView.setTag(tag);

        TextView base = (TextView) tabView.findViewById(R.id.tab_base_info);
        base.setText(title);

        return tabView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void displayInfo() {
        mView.setVisibility(View.VISIBLE);
        // The scroll view must be found before adjustView, which reads its height, and the TabHost
        // and pager must exist before setListener attaches to them.
        mScrollView = (DetailScrollView) mActivity.findViewById(R.id.auction_scroll_view);
        adjustView(0);
        initTabHost(mActivity);
        initPagerView(mActivity);
        setListener();
        setCurrentTab(mTabHost.getChildAt(0));
    }

    /**
     * 用于调整tab高度
     * 
     * @param decreaseRange
     */
    public void adjustView(int decreaseRange) {
        // Skipped when the scroll view or the layout params are missing. Otherwise height is the
        // scroll view's height minus decreaseRange, for example 1200 minus 0 gives 1200, written
        // into the existing params.
        if (mScrollView != null && mView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            params.height = mScrollView.getHeight() - decreaseRange;
        }
    }

    public void updateRatesCount(int ratesCount) {
        if (mTabWidget != null) {
            View rateTab = mTabWidget.getChildTabViewAt(1);
            if (rateTab != null) {
                TextView title = (TextView) rateTab.findViewById(R.id.tab_base_info);
            }
        }
    }

    // 选中当前的Tab项
    public void changeTab(int index) {
        // Does nothing before displayInfo has built the TabHost; index 2 is the compare tab.
        if (mTabHost != null) {
            mTabHost.setCurrentTab(index);
        }
    }

    public TabHost getTabHost() {
        return mTabHost;
    }
}
