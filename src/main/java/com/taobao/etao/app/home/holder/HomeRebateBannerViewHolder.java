/*
 * Builds a feed cell with a banner image and description, plus a tab title strip and view pager of
 * rebate fragments. The strip and pager are shown only when the cell sits inside a HomeActivity
 * and the item has tabs; otherwise both are hidden. Tapping a title sends a tracking event and
 * switches the pager. Each page selection hands the selected fragment's data model and list to the
 * activity.
 */
package com.taobao.etao.app.home.holder;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.adapter.HomeViewpagerAdapter;
import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.home.item.HomeRebateBannerItem;
import com.taobao.etao.app.home.view.HomeRebateFragment;
import com.taobao.etao.app.home.view.HomeViewPagerTitleView;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.views.EtaoViewPager;

public class HomeRebateBannerViewHolder implements HomeBaseViewHolder<HomeRebateBannerItem>, ViewPager.OnPageChangeListener, HomeViewPagerTitleView.TitleChooseListener {
    private EtaoDraweeView mImg;
    private TextView mDesc;

    private HomeViewPagerTitleView mTabTitleView;
    private EtaoViewPager mViewPager;
    private HomeActivity mHomeActivity;
    private HomeViewpagerAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View topView = inflater.inflate(R.layout.home_rebate_banner_layout, viewGroup, false);
        mImg = (EtaoDraweeView) topView.findViewById(R.id.home_rebate_banner_img);
        mDesc = (TextView) topView.findViewById(R.id.home_rebate_banner_desc);
        mTabTitleView = (HomeViewPagerTitleView) topView.findViewById(R.id.home_rebate_banner_tab_titleview);
        mViewPager = (EtaoViewPager) topView.findViewById(R.id.home_rebate_banner_viewpager);
        // This holder receives title taps through titleChoosed.
        mTabTitleView.setChooseListener(this);
        Context c = viewGroup.getContext();
        // Unwraps nested ContextWrapper layers until a HomeActivity or a non-wrapper context is
        // reached.
        while (!(c instanceof HomeActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) c;
            // The strip is tied to the pager only when a HomeActivity was found.
            mTabTitleView.setViewPager(mViewPager,this);
        }
        if (mHomeActivity != null) {
            // Pager height is the RecyclerView's current height minus 89dp. Without a
            // HomeActivity, the inflated layout height is kept.
            int customerHeight = mHomeActivity.getHomeRecyclerView().getHeight() - LocalDisplay.dp2px(89);
            mViewPager.getLayoutParams().height = customerHeight;
        }
        return topView;
    }

    @Override
    public void onBindViewHolder(int pos, HomeRebateBannerItem homeItem) {
        // The banner image and description are set on every bind, whether or not tabs are shown.
        mImg.setAnyImageURI(Uri.parse(homeItem.img));
        mDesc.setText(homeItem.desc);
        int bannerTabSize = homeItem.mBannerTabList.size();
        // Both a HomeActivity and at least one tab are needed to show the strip and pager. An
        // empty tab list or no activity hides both.
        if(mHomeActivity != null && bannerTabSize != 0) {
            mTabTitleView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mTabTitleView.notifyData(homeItem.mTitles);
            if(mHomeActivity != null) {
                mHomeActivity.clearDetectState();
            }
            // A fresh adapter is built on every bind with tabs, using the activity's fragment
            // manager and the item's tab list.
            mAdapter = new HomeViewpagerAdapter(mHomeActivity.getSupportFragmentManager(), homeItem.mBannerTabList);
            mViewPager.storeAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mTabTitleView.notifyScroll(mViewPager);
            // Runs 100 ms later on the pager's message queue and selects the page index the
            // activity currently holds.
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mHomeActivity.getPos());
                }
            }, 100);
        }
        else{
            mTabTitleView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // instantiateItem returns the fragment for that page, which is cast to HomeRebateFragment,
        // so every page of this adapter must be one.
        HomeRebateFragment curFragment = (HomeRebateFragment) mAdapter.instantiateItem(mViewPager, pos);
        HomeDataModel dataModel = curFragment.getDataModel();
        RecyclerView recyclerView = curFragment.getRecyclerView();
        if (mHomeActivity != null) {
            mHomeActivity.setCurInfo(pos, dataModel, recyclerView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void titleChoosed(int pos) {
        // The tracked tab number is 1-based, so a tap on the first title (pos 0) is reported as
        // "1".
        AutoUserTrack.HomePage.triggerTab(String.valueOf(pos+1));
        int curItem = mViewPager.getCurrentItem();
        // The pager is moved only when the tapped title is not already the current page.
        if (curItem != pos) {
            mViewPager.setCurrentItem(pos);
        }
    }
}
