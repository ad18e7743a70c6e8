/*
 * Rebate-list entry holding only a name read from JSON; its click handler is empty and ignores its
 * arguments.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import in.srain.cube.request.JsonData;

public class ItemForRebateItemInfo extends BasicItem {

    public ItemForRebateItemInfo(String typeValue, JsonData data) {
        super(typeValue, data);
        name = data.optString("name");
    }

    public String name;


    @Override
    public void onClick(View view, int index) {

    }
}
