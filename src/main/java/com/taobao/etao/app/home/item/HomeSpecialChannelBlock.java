/*
 * Represents a special-channel block: a title picture plus a list of channel entries read from the
 * "arrayItems" array of the item's "data" object. The two-argument constructor leaves the title
 * null and the list empty, while the JSON constructor fills both.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialChannelBlock extends HomeBaseItem {
    public String titlePic;
    public List<HomeSpecialChannelItem> items = new ArrayList<HomeSpecialChannelItem>();

    public HomeSpecialChannelBlock(String type, int pos) {
        super(type, pos);
    }

    /**
     * Filled field by field in the JSON constructor, where key names differ from field names:
     * activityText goes to desc, benefitText to benefit, src to url and img to pic.
     */
    public static class HomeSpecialChannelItem {
        public String title;
        public String desc;
        public String benefit;
        public String url;
        public String pic;
        public int buyerCount;
    }

    public HomeSpecialChannelBlock(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);

        SafeJSONObject data = jsonObject.optJSONObject("data");
        titlePic = data.optString("titleImg");
        SafeJSONArray arrayItems = data.optJSONArray("arrayItems");
        // The length is read once before the loop, and entries are added in server order.
        for (int i = 0, count = arrayItems.length(); i < count; i++) {
            SafeJSONObject arrayItem = arrayItems.optJSONObject(i);
            HomeSpecialChannelItem item = new HomeSpecialChannelItem();
            item.title = arrayItem.optString("title");
            item.desc = arrayItem.optString("activityText");
            item.benefit = arrayItem.optString("benefitText");
            item.url = arrayItem.optString("src");
            item.pic = arrayItem.optString("img");
            item.buyerCount = arrayItem.optInt("buyerCount");

            items.add(item);
        }
    }
}
