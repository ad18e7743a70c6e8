/*
 * Expandable entry for more activities that keeps a title, an etag and a wrapped sublist built
 * from the JSON "more" field. A click posts an expand event with the nav type value through the
 * event center, then records a tracking event.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.app.home.data.HomeListMoreActivityExpandDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForRebateActivityMore extends BasicItem {

    public ItemForRebateActivityMore(String typeValue, JsonData data) {
        super(typeValue, data);
        title = data.optString("name");
        activityListETag = data.optString("etag");

        // Unlike ItemForActivityListCatMore, this sublist is neither post-processed nor marked as
        // expanded.
        itemWrapperList = ItemWrapper.createList(data.optJson("more"), typeValue);
    }

    @Override
    public void onClick(View view, int index) {
        HomeListMoreActivityExpandDataEvent e = new HomeListMoreActivityExpandDataEvent();
    	e.typeValue = mNavTypeValue;
        EventCenter.getInstance().post(e);

        AutoUserTrack.HomePage.triggerRebateActivityMore();
    }

    public String title;

    public String activityListETag = null;

    public List<ItemWrapper> itemWrapperList;
}
