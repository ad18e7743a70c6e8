/*
 * Base for home-list entries: keeps the navigation type value, ignores the JSON, and leaves click
 * handling to subclasses.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import in.srain.cube.request.JsonData;

public abstract class BasicItem {

    protected String mNavTypeValue;

    public BasicItem(String typeValue, JsonData data) {
        mNavTypeValue = typeValue;
    }

    abstract public void onClick(View view, int index);

    public String getNavTypeValue() {
        return mNavTypeValue;
    }
}
