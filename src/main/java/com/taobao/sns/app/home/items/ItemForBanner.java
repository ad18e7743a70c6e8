/*
 * Banner entry whose JSON is an array; each element becomes a SliderBannerItem that also receives
 * its array position and the navigation type value.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.app.home.dao.SliderBannerItem;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ItemForBanner extends BasicItem {

    public ItemForBanner(String typeValue, JsonData data) {
        super(typeValue, data);

        int count = data.length();
        bannerList = new ArrayList<SliderBannerItem>();
        // An empty array gives an empty list rather than a null one.
        for (int i = 0; i < count; i++) {
            bannerList.add(new SliderBannerItem(data.optJson(i), i, getNavTypeValue()));
        }
    }

    public List<SliderBannerItem> bannerList;


    @Override
    public void onClick(View view, int index) {

    }
}
