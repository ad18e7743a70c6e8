/*
 * New-user entry that reads each element of its JSON array into a NewUserInfo holding an image, a
 * title and a link. The items are kept in userInfoLists in array order; clicks do nothing.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.xs.meteor.collection.Lists;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForNewUser extends BasicItem {

    public List<NewUserInfo> userInfoLists = Lists.newArrayList();

    public ItemForNewUser(String typeValue, JsonData data) {
        super(typeValue, data);

        userInfoLists.clear();
        int len = data.length();
        for (int i = 0; i < len; i++) {
            NewUserInfo item = new NewUserInfo(data.optJson(i));
            userInfoLists.add(item);
        }
    }

    @Override
    public void onClick(View view, int index) {

    }

    public static class NewUserInfo {

        /**
         * Values are stored as given; the image is not passed through CommonUtils.imageUrl here.
         */
        public NewUserInfo(JsonData data) {
            img = data.optString("img");
            title = data.optString("title");
            src = data.optString("src");
        }

        public String img;
        public String title;
        public String src;

    }
}
