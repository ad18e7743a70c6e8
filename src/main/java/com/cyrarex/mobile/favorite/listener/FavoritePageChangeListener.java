/*
 * Keeps the tab bar and the lazy loading of pages in step with swipes of the favourites pager.
 * When a page is selected, onPageSelected selects the tab with the same index, so tab order must
 * match page order. It then records a click event for pages 0 to 2 and starts the page fragment's
 * data load only on the first visit.
 */
package com.cyrarex.mobile.favorite.listener;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.cyrarex.mobile.favorite.fragment.FavoriteBaseFragment;
import com.taobao.statistic.TBS;

/**
 * 收藏夹切换左右滑动事件监听
 *
 */
public class FavoritePageChangeListener implements ViewPager.OnPageChangeListener{

	//Fragment Pager Adapter
	private FragmentPagerAdapter mAdapter;
	
	//Tab
	private TabHost mTabHost;
	
	//View Pager
	private ViewPager mViewPager;
	
	/**
	 * 构造函数
	 * @param viewPager
	 * @param tabHost
	 * @param adapter
	 */
	public FavoritePageChangeListener(ViewPager viewPager, 
			TabHost tabHost, FragmentPagerAdapter adapter){
		this.mViewPager = viewPager;
		this.mTabHost = tabHost;
		this.mAdapter = adapter;
	}
	
	/**
	 * onPageScrollStateChanged
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	/**
	 * onPageScrolled
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * onPageSelected change tab
	 * @param index
	 */
	@Override
	public void onPageSelected(int index) {
		//change tab to fragment
		mTabHost.setCurrentTab(index);
		
		// Indexes above 2 record no event but still load their page.
		switch (index) {
		case 0:
			TBS.Page.buttonClicked("GoodsTab");
			break;
		case 1:
			TBS.Page.buttonClicked("ArticleTab");
			break;
		case 2:
			TBS.Page.buttonClicked("ShopsTab");
			break;
		}
		
		// instantiateItem returns the fragment already added for this index, or creates it. The
		// cast assumes every page is a FavoriteBaseFragment, and the isDataLoaded check keeps
		// initData from running again on later swipes.
		FavoriteBaseFragment favoriteFragment = (FavoriteBaseFragment) mAdapter.instantiateItem(mViewPager, index);
		if(favoriteFragment != null && !favoriteFragment.isDataLoaded()){
			favoriteFragment.initData();
		}
	}
	
}
