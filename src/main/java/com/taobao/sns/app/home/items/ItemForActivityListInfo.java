/*
 * Text-only activity-list entry holding a name and a description copied from its JSON object; its
 * click handler does nothing at all.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import in.srain.cube.request.JsonData;

public class ItemForActivityListInfo extends BasicItem {


    public ItemForActivityListInfo(String typeValue, JsonData data) {
        super(typeValue, data);
        name = data.optString("name");
        desc = data.optString("desc");
    }

    public String name;

    public String desc;


    @Override
    public void onClick(View view, int index) {

    }
}
