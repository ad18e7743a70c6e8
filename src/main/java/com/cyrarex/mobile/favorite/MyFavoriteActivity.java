/*
 * Shows the user's favorites as three tabs, in the order goods, articles and shops, placed over a
 * ViewPager whose pages come from FavoritePagerAdapter. onCreate must keep its order: content
 * view, tabs, pager, then listeners, because both listeners need mTabHost and mViewPager to exist.
 * The tab listener and the page listener keep the selected tab and the visible page in step. The
 * tabs' own content is left empty.
 */
package com.cyrarex.mobile.favorite;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyrarex.mobile.favorite.adapter.FavoritePagerAdapter;
import com.cyrarex.mobile.favorite.listener.FavoritePageChangeListener;
import com.cyrarex.mobile.favorite.listener.FavoriteTabChangeListener;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends TitleBaseActivity {

    /**
     * Each tag names a tab spec and is also set as the tag of that tab's indicator view.
     */
    private static final String TAG_SHOP = "ShopsTab";
    private static final String TAG_ARTICLE = "ArticleTab";
    private static final String TAG_AUCTION = "GoodsTab";
    private static final String TITLE_SHOP = "店铺收藏";
    private static final String TITLE_ARTICLE = "文章收藏";
    private static final String TITLE_AUCTION = "商品收藏";

    private FragmentPagerAdapter mAdapter;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private TabHost mTabHost;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_favorite);
        super.createPage("Favorite");
        mInflater = LayoutInflater.from(this);
        initTitleView();
        initTabHost();
        initViewPager();
        bindListeners();
    }

    private void initTitleView() {
        setHeaderTitle("我的收藏");
    }

    /**
     * 初始化TabHost
     */
    private void initTabHost() {
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        // A TabHost found with findViewById needs setup() before tabs can be added.
        mTabHost.setup();

        // Every tab points at the same empty tabcontent frame, because the real pages are shown by
        // the ViewPager.
        mTabHost.addTab(mTabHost.newTabSpec(TAG_AUCTION).setIndicator(createTabView(TAG_AUCTION, TITLE_AUCTION))
                .setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ARTICLE).setIndicator(createTabView(TAG_ARTICLE, TITLE_ARTICLE))
                .setContent(android.R.id.tabcontent));
        mTabHost.addTab(mTabHost.newTabSpec(TAG_SHOP).setIndicator(createTabView(TAG_SHOP, TITLE_SHOP))
                .setContent(android.R.id.tabcontent));
        adjustTabWidget();
    }

    /**
     * 调整TabWidget的高度
     */
    private void adjustTabWidget() {
        // Only the first tab's indicator gets a height: 40 dp converted to pixels. Missing views
        // or params are skipped without error.
        TabWidget tabWidget = mTabHost.getTabWidget();
        if (tabWidget != null) {
            View firstChildView = tabWidget.getChildAt(0);
            if (firstChildView != null) {
                ViewGroup.LayoutParams params = firstChildView.getLayoutParams();
                if (params != null) {
                    params.height = DensityUtil.dip2px(40);
                }
            }
        }
    }

    private View createTabView(String tag, String title) {
        View tabView = mInflater.inflate(R.layout.favorite_tab, null);
        tabView.setTag(tag);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_base_info);
        textView.setText(title);
        return tabView;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new FavoritePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With a limit of 3 and only three pages, every page stays alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 绑定TabChangeListener
        mTabHost.setOnTabChangedListener(new FavoriteTabChangeListener(mTabHost, mViewPager));
        // Selects the first tab, goods, after the tab listener has been attached.
        mTabHost.setCurrentTab(0);
        // 绑定PageChangeListener
        mViewPager.setOnPageChangeListener(new FavoritePageChangeListener(mViewPager, mTabHost, mAdapter));
    }

    @Override
    public int getPanelID() {
        return 31;
    }
}
