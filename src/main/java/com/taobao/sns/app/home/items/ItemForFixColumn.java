/*
 * Fixed-column image entry whose JSON is an array of arrays. Every inner element becomes an Item,
 * and all of them are flattened into one imageList in row order.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ItemForFixColumn extends BasicItem {

    public List<Item> imageList = new ArrayList<Item>(0);


    public ItemForFixColumn(String typeValue, JsonData data) {
        super(typeValue, data);

        int counter = data.length();
        for (int i = 0; i < counter; i++) {
            JsonData jsonData = data.optJson(i);
            int size = jsonData.length();
            for (int j = 0; j < size; j++) {
                Item item = new Item(jsonData.optJson(j));
                item.navTab = getNavTypeValue();
                // The index is taken before the add, so it is zero-based and runs across rows:
                // with rows of 2 and 3 elements, the second row's items get 2, 3 and 4.
                item.index = imageList.size();
                imageList.add(item);
            }
        }
    }

    public static class Item {
        public String img;
        public String src;
        public int index;
        public String navTab;

        Item(JsonData descriptor) {
            img = CommonUtils.imageUrl(descriptor.optString("img"));
            src = descriptor.optString("src");
        }
    }

    @Override
    public void onClick(View view, int index) {

    }
}
