/*
 * Turns each entry of a section's data array into an image with a link, tagged with the tab name
 * and its position in the list.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFixColumnItem extends HomeBaseItem {

    public List<Item> imageList;

    public HomeFixColumnItem(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        imageList = new ArrayList<>(0);
        SafeJSONArray data = obj.optJSONArray("data");
        for (int i = 0, size = data.length(); i < size; ++i) {
            SafeJSONObject itemObj = data.optJSONObject(i);
            Item item = new Item(itemObj);
            item.navTab = navTab;
            // index is taken from the list size before adding, so entries are numbered 0, 1, 2 in
            // order; it matches i because every entry is added.
            item.index = imageList.size();
            imageList.add(item);
        }
    }

    public static class Item {

        public int index;
        public String navTab;
        public String img;
        public String src;

        public Item(SafeJSONObject obj) {
            // Image addresses go through CommonUtils.imageUrl, while links are stored as read.
            img = CommonUtils.imageUrl(obj.optString("img"));
            src = obj.optString("src");
        }
    }
}
