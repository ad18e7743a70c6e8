/*
 * Styles the favourites tabs and drives the pager when a tab is picked, since the page has no
 * action bar. The constructor marks the first tab as current. On each tab change, onTabChanged
 * logs the tab id and restyles every tab indicator. It then moves the pager to the selected tab's
 * index, so tab positions must match page positions. Colours come from the application context
 * held in a field.
 */
package com.cyrarex.mobile.favorite.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

/**
 * 收藏夹Tab切换事件，监听左右切换页面以及tab切换
 * 当前页面是没有actionbar的，tab切换交给自己做
 *
 */
public class FavoriteTabChangeListener implements TabHost.OnTabChangeListener{

	//TabHost
	private TabHost mTabHost;
	
	//TabHost中的TabWidget
	private TabWidget mTabWidget;
	
	//Context
	private Context mContext = TaoApplication.context;
	
	//ViewPager
	private ViewPager mViewPager;
	
	
	/**
	 * 构造函数
	 * @param tabHost
	 * @param viewPager
	 */
	public FavoriteTabChangeListener(TabHost tabHost, 
			ViewPager viewPager){
		this.mTabHost = tabHost;
		// The tab widget must already hold its tabs here, because child 0 is styled as current
		// straight away.
		this.mTabWidget = mTabHost.getTabWidget();
		changeTabStyle(mTabWidget.getChildAt(0), true);
		this.mViewPager = viewPager;
	}
	
	/**
	 * onTabChanged
	 * @param tabId
	 */
	@Override
	public void onTabChanged(String tabId) {
		//change tab display effect
		changeTab(tabId);
		
		//change view
		int currentId = mTabHost.getCurrentTab();
		// The tab index is used directly as the pager item index.
		mViewPager.setCurrentItem(currentId);
	}
	
	/**
	 * 改变Tab页面的显示效果
	 * @param tabId
	 */
	private void changeTab(String tabId){
		TBS.Page.ctrlClicked(CT.Button, tabId);
		
		for(int i=0; i<mTabWidget.getChildCount(); i++){
			View tab = mTabWidget.getChildAt(i);
			// Tabs are matched by view tag, so each indicator view must carry its tab id as its
			// tag. A view without a tag is always styled as not current.
			if(tabId.equals(tab.getTag())){
				changeTabStyle(tab, true);
			}else{
				changeTabStyle(tab, false);
			}
		}
	}
	
	/**
	 * 改变Tab的显示样式
	 * @param view
	 * @param isCurrent
	 */
	private void changeTabStyle(View view, boolean isCurrent){
		// Every indicator view must contain all three of these views, whichever state is applied.
		TextView baseInfo = (TextView)view.findViewById(R.id.tab_base_info);
		TextView bottomLine = (TextView)view.findViewById(R.id.tab_bottom_line);
		TextView normalBottomLine = (TextView)view.findViewById(R.id.tab_bottom_line_normal);
		if(isCurrent){
			bottomLine.setVisibility(View.VISIBLE);
			normalBottomLine.setVisibility(View.GONE);
			baseInfo.setTextColor(mContext.getResources().getColor(R.color.total_tab_current_font));
		}else{
			bottomLine.setVisibility(View.GONE);
			normalBottomLine.setVisibility(View.VISIBLE);
			baseInfo.setTextColor(mContext.getResources().getColor(R.color.total_tab_font));
		}
	}
}
