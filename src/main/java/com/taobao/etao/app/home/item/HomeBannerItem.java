/*
 * Turns the data array of a banner section into an ordered list of slider banner entries, each
 * told its array position and tab, and keeps the first entry's mask image.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.view.HomeSliderBannerItem;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerItem extends HomeBaseItem {

    public List<HomeSliderBannerItem> bannerList;
    public String msgImg;

    public HomeBannerItem(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONArray data = obj.optJSONArray("data");

        // The list is created before the loop, so it is empty rather than null when the array has
        // no entries, and msgImg then stays null.
        bannerList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            SafeJSONObject item = data.optJSONObject(i);
            HomeSliderBannerItem bannerItem = new HomeSliderBannerItem(item, i, navTab);
            bannerList.add(bannerItem);
            if (i == 0) {// 第一个遮罩作为当前内容
                msgImg = bannerItem.mask;
            }
        }
    }
}
