/*
 * Circular navigation entry that turns each element of a JSON array into an Item. Each Item holds
 * an image URL passed through CommonUtils.imageUrl, a link, a name, the navigation tab and a
 * position. Clicks on the entry itself do nothing.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ItemForCircleNav extends BasicItem {
    public List<Item> itemList = new ArrayList<Item>(0);

    public ItemForCircleNav(String typeValue, JsonData data) {
        super(typeValue, data);

        int count = data.length();
        for (int i = 0; i < count; i++) {
            JsonData itemJson = data.optJson(i);
            Item item = new Item(itemJson);
            item.navTab = getNavTypeValue();
            itemList.add(item);
            // The index is read after the add, so it is one-based: the first item gets 1 and the
            // third gets 3, unlike ItemForFixColumn, which assigns before adding.
            item.index = itemList.size();
        }
    }

    public static class Item {
        public String img;
        public String src;
        public String name;

        public int index;
        public String navTab;

        Item(JsonData descriptor) {
            img = CommonUtils.imageUrl(descriptor.optString("img"));
            src = descriptor.optString("src");
            name = descriptor.optString("name");

        }
    }

    @Override
    public void onClick(View view, int index) {

    }
}
