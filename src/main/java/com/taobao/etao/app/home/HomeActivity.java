package com.taobao.etao.app.home;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.home.v7.HomeDataModelV7;
import com.taobao.etao.app.home.v7.HomeManagerV7;
import com.taobao.etao.app.home.view.HomePtrFrameLayout;
import com.taobao.etao.app.home.view.HomeRecyclerView;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The native home tab: a row of category titles over a pager with one home list
 * (HomeFragment) per category. The categories come from the remote config item of the home
 * tabs ({"categoryInfo": [{type, title}]}); without it the home shows the single default
 * category. The pages share the back-to-top button and the scroll icon of the home tab.
 */
public class HomeActivity extends ISTabBaseActivity implements ViewPager.OnPageChangeListener {
    private static final String PAGE_NAME = "Page_Home";

    private ViewPager mViewPager;
    private LinearLayout mTitleRow;
    private final List<TextView> mTitleViews = new ArrayList<>();
    private EtaoDraweeView mBackToTop;
    private AnimatorSet mScrollIconAnim;
    private HomeViewPagerAdapter mAdapter;
    private int mCurPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScrollIconAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.b);
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.etao_home_activity, null);
        mTitleRow = (LinearLayout) rootView.findViewById(R.id.etao_home_title_row);
        mViewPager = (ViewPager) rootView.findViewById(R.id.etao_home_viewpager);
        mBackToTop = (EtaoDraweeView) rootView.findViewById(R.id.etao_home_back_to_top);

        List<CommonTitleItem.BannerTab> tabs = readTabs();
        mAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        buildTitles(tabs);

        String targetUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(targetUrl)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(targetUrl);
        }
        return rootView;
    }

    private List<CommonTitleItem.BannerTab> readTabs() {
        List<CommonTitleItem.BannerTab> tabs = new ArrayList<>();
        String config = EtaoConfigCenter.getInstance().getConfigResult(EtaoConfigKeyList.ETAO_HOME_TAB);
        if (TextUtils.isEmpty(config)) {
            return tabs;
        }
        try {
            SafeJSONArray array = new SafeJSONObject(config).optJSONArray("categoryInfo");
            for (int i = 0; i < array.length(); i++) {
                tabs.add(new CommonTitleItem.BannerTab(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            tabs.clear();
        }
        return tabs;
    }

    private void buildTitles(List<CommonTitleItem.BannerTab> tabs) {
        mTitleRow.removeAllViews();
        mTitleViews.clear();
        if (tabs.size() <= 1) {
            mTitleRow.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TextView title = new TextView(this);
            title.setText(tabs.get(i).title);
            title.setTextSize(14);
            title.setGravity(Gravity.CENTER);
            title.setPadding(LocalDisplay.dp2px(12), 0, LocalDisplay.dp2px(12), 0);
            final int pos = i;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(pos);
                }
            });
            mTitleRow.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        selectTitle(0);
    }

    private void selectTitle(int pos) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            mTitleViews.get(i).setTextColor(i == pos ? 0xFFFF0033 : 0xFF333333);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurPos = position;
        selectTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /** Shows the scroll-to-top icon on the home tab once a list is scrolled far enough. */
    public void scrollIconRefresh(boolean flag) {
        if (mActivityTabView == null) {
            return;
        }
        if (flag) {
            mActivityTabView.showScrollIcon(mScrollIconAnim);
        } else {
            mActivityTabView.hideScrollIcon(mScrollIconAnim);
        }
    }

    /** The pager adapter of the home lists; its primary item is the list shown now. */
    public HomeViewPagerAdapter getAdapter() {
        return mAdapter;
    }

    public EtaoDraweeView getBackToTop() {
        return mBackToTop;
    }

    /** The home list shown now. */
    public int getPos() {
        return mCurPos;
    }

    /*
     * The older single-list home (its v7/v8 home managers, category holders and scroll listener) reads its
     * parts through the members below. This home shows its lists in pages (HomeFragment), each with its own
     * parts, so it has no single list, pull-refresh frame, state container, quick-turn button or home
     * manager: the getters give null, and a rebate page that finds no v7 manager goes to the launch route,
     * as the page does for any host without one.
     */

    /** The manager that fills the single home list; none here. */
    public HomeManager getHomeManager() {
        return null;
    }

    public HomeRecyclerView getHomeRecyclerView() {
        return null;
    }

    public HomePtrFrameLayout getPrtLayout() {
        return null;
    }

    public ISViewContainer getContainer() {
        return null;
    }

    public EtaoDraweeView getQuickTurn() {
        return null;
    }

    /** A category page was bound anew: the v7 manager forgets which list it watches for the bottom. */
    public void clearDetectState() {
        HomeManager manager = getHomeManager();
        if (manager instanceof HomeManagerV7) {
            ((HomeManagerV7) manager).clearDetectState();
        }
    }

    /** A category page was selected: the v7 manager loads more into that page's model and list. */
    public void setCurInfo(int pos, HomeDataModel dataModel, RecyclerView recyclerView) {
        HomeManager manager = getHomeManager();
        if (manager instanceof HomeManagerV7) {
            ((HomeManagerV7) manager).setCurInfo(pos, (HomeDataModelV7) dataModel, recyclerView);
        }
    }
}
