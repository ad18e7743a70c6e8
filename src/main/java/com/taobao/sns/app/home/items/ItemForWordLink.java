/*
 * Text link entry that reads each element of its JSON array into a WorkLinkItem with image, title,
 * name and link strings. The items are kept in mLinkItemList in array order; the entry's own click
 * handler does nothing.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.xs.meteor.collection.Lists;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForWordLink extends BasicItem {

    public ItemForWordLink(String typeValue, JsonData data) {
        super(typeValue, data);

        int len = data.length();
        for (int i = 0; i < len; i++) {
            WorkLinkItem item = new WorkLinkItem(data.optJson(i));
            mLinkItemList.add(item);
        }
    }

    /**
     * Created by its initialiser after the super call and before the constructor's loop fills it.
     */
    public List<WorkLinkItem> mLinkItemList = Lists.newArrayList();

    @Override
    public void onClick(View view, int index) {

    }


    public static class WorkLinkItem {

        public WorkLinkItem(JsonData data) {
            mImg = data.optString("img");
            mTitle = data.optString("title");
            mName = data.optString("name");
            mSrc = data.optString("src");
        }

        public String mImg;

        public String mTitle;

        public String mName;

        public String mSrc;

    }
}
