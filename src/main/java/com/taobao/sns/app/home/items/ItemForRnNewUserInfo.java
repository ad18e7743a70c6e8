/*
 * New-user entry that turns each element of its JSON array into a NewUserItem with an image and a
 * link, stored in array order; clicks do nothing.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.xs.meteor.collection.Lists;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForRnNewUserInfo extends BasicItem {

    public ItemForRnNewUserInfo(String typeValue, JsonData data) {
        super(typeValue, data);
        int len = data.length();
        for (int i = 0; i < len; i++) {
            NewUserItem item = new NewUserItem(data.optJson(i));
            mNewUserItemList.add(item);
        }
    }


    public static class NewUserItem {
        public NewUserItem(JsonData data) {
            img = data.optString("img");
            src = data.optString("src");
        }
        public String img;
        public String src;
    }

    /**
     * Field initialisers run right after the super call, so this list exists before the
     * constructor's loop adds to it.
     */
    public List<NewUserItem> mNewUserItemList = Lists.newArrayList();

    @Override
    public void onClick(View view, int index) {

    }
}
