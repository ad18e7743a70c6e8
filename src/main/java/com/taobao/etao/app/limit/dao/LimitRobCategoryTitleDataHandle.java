/*
 * Turns each category into a banner tab and appends it to the given title item's tab list, keeping
 * list order, with the category's title as the tab title and its category string as the tab type.
 */
package com.taobao.etao.app.limit.dao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.dao.CommonTitleDataHandle;
import com.taobao.etao.common.dao.CommonTitleItem;

import java.util.List;

public class LimitRobCategoryTitleDataHandle implements CommonTitleDataHandle {

    public static volatile transient IpChange $ipChange;
    private List<Category> categories;

    public LimitRobCategoryTitleDataHandle(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public void dataHandle(CommonTitleItem itemInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dataHandle.(Lcom/taobao/etao/common/dao/CommonTitleItem;)V", new Object[]{this, itemInfo});
            return;
        }

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            CommonTitleItem.BannerTab bannerTab = new CommonTitleItem.BannerTab();
            bannerTab.title = category.title;
            bannerTab.type = category.category;

            // Tabs are appended and the list is never cleared, so calling this twice on the same
            // item adds every category twice.
            itemInfo.mBannerTabList.add(bannerTab);
        }
    }
}
