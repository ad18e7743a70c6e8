/*
 * Link entry for the activity list: keeps a label and a URL from JSON, and a click sends that URL
 * to the page router to open it.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.router.PageRouter;

import in.srain.cube.request.JsonData;

public class ItemForActivityListMore extends BasicItem {

    public ItemForActivityListMore(String typeValue, JsonData data) {
        super(typeValue, data);
        name = data.optString("name");
        url = data.optString("url");
    }

    public String name;

    public String url;

    @Override
    public void onClick(View view, int index) {
        PageRouter.getInstance().gotoPage(url);
    }
}
