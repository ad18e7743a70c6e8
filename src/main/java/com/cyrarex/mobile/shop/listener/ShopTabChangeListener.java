/*
 * Handles tab changes in three steps: it reports a click, restyles every tab so only the chosen
 * one is highlighted, and moves the ViewPager to the same index. Tabs are matched to the tab id by
 * each tab view's tag. ShopPageChangeListener handles the other direction, from page to tab.
 */
package com.cyrarex.mobile.shop.listener;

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

public class ShopTabChangeListener implements TabHost.OnTabChangeListener {
    private TabHost    mTabHost;
    private TabWidget  mTabWidget;
    private ViewPager  mViewPager;
    /**
     * Colors are resolved through the application context, not an activity.
     */
    private Context    mContext = TaoApplication.context;
    
    /**
     * Marks the first tab as current during construction, so the tab widget must already hold at
     * least one tab view. The other tabs keep their layout style until the first change.
     */
    public ShopTabChangeListener(TabHost tabHost, ViewPager viewPager) {
        this.mTabHost = tabHost;
        this.mTabWidget = mTabHost.getTabWidget();
        changeTabStyle(mTabWidget.getChildAt(0), true);
        mViewPager = viewPager;
    }

    @Override
    public void onTabChanged(String tabId) {
        changeTab(tabId);
        // The index comes from the tab host, not from tabId, so the pager page at that index must
        // match the tab's position.
        int currentId = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(currentId);
    }

    /**
     * 切换 tab
     * 
     * @param tabId
     */
    private void changeTab(String tabId) {
        sendTabData(tabId);
        // A tab is current when its view tag equals tabId. If no tag matches, every tab gets the
        // normal style.
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            View tab = mTabWidget.getChildAt(i);
            if (tabId.equals(tab.getTag())) {
                changeTabStyle(tab, true);
            } else {
                changeTabStyle(tab, false);
            }
        }
    }

    private void sendTabData(String tabId) {
        // An unknown tab id still sends a click, labelled with only the bare prefix.
        String tabName = "Tab-";
        if ("NewAuctionTab".equals(tabId)) {
            tabName += "上新";
        } else if ("PromotionAuctionTab".equals(tabId)) {
            tabName += "促销";
        } else if ("HotAuctionTab".equals(tabId)) {
            tabName += "热销";
        }
        TBS.Page.ctrlClicked(CT.Button, tabName);
    }

    /**
     * Each tab view must contain all three TextViews under these ids, or findViewById returns null
     * and setVisibility throws. The current tab shows the highlight line, hides the normal line
     * and uses the current-tab font color. Other tabs get the reverse.
     */
    private void changeTabStyle(View view, boolean isCurrent) {
        TextView baseInfo = (TextView) view.findViewById(R.id.tab_base_info);
        TextView bottomLine = (TextView) view.findViewById(R.id.tab_bottom_line);
        TextView normalBottomLine = (TextView) view.findViewById(R.id.tab_bottom_line_normal);

        if (isCurrent) {
            bottomLine.setVisibility(View.VISIBLE);
            normalBottomLine.setVisibility(View.GONE);
            baseInfo.setTextColor(mContext.getResources().getColor(
                    R.color.total_tab_current_font));
        } else {
            bottomLine.setVisibility(View.GONE);
            normalBottomLine.setVisibility(View.VISIBLE);
            baseInfo.setTextColor(mContext.getResources().getColor(R.color.total_tab_font));
        }
    }

}
