/*
 * Turns the time slots into banner tabs on a title item, one tab per slot in list order. Each tab
 * takes the slot's HH:mm label as its title and the full start-time string as its type. The list
 * is kept by reference and read only when dataHandle runs.
 */
package com.taobao.etao.app.limit.dao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.limit.item.LimitRobTimeSingleItem;
import com.taobao.etao.common.dao.CommonTitleDataHandle;
import com.taobao.etao.common.dao.CommonTitleItem;

import java.util.List;

public class LimitRobTitleDataHandle implements CommonTitleDataHandle {
    public static transient volatile IpChange $ipChange;
    private List<LimitRobTimeSingleItem> mSingleItemList;

    public LimitRobTitleDataHandle(List<LimitRobTimeSingleItem> list) {
        this.mSingleItemList = list;
    }

    @Override // com.taobao.etao.common.dao.CommonTitleDataHandle
    public void dataHandle(CommonTitleItem commonTitleItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tabs are appended without clearing mBannerTabList, so a second call on the same
            // title item adds every slot again.
            for (int i = 0; i < this.mSingleItemList.size(); i++) {
                LimitRobTimeSingleItem limitRobTimeSingleItem = this.mSingleItemList.get(i);
                CommonTitleItem.BannerTab bannerTab = new CommonTitleItem.BannerTab();
                bannerTab.title = limitRobTimeSingleItem.shortTime;
                bannerTab.type = limitRobTimeSingleItem.startTime;
                commonTitleItem.mBannerTabList.add(bannerTab);
            }
            return;
        }
        ipChange.ipc$dispatch("dataHandle.(Lcom/taobao/etao/common/dao/CommonTitleItem;)V", new Object[]{this, commonTitleItem});
    }
}
