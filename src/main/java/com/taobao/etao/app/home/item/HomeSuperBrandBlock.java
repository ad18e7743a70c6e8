/*
 * Represents a super-brand block of the home list: a title image, a "more" link and a list of
 * brand entries. The JSON constructor reads these from the item's "data" object and hands each
 * element of "arrayItems" to HomeSuperBrandItem, which copies its own fields. The two-argument
 * constructor leaves the strings null and the list empty.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSuperBrandBlock extends HomeBaseItem {
    public String titleImg;
    public String moreSrc;
    public List<HomeSuperBrandItem> items = new ArrayList<HomeSuperBrandItem>();

    public HomeSuperBrandBlock(String type, int pos) {
        super(type, pos);
    }

    /**
     * Each brand entry reads its fields from one JSON element; priceText is stored as price and
     * promotionText as amountText, and the other keys match the field names.
     */
    public static class HomeSuperBrandItem {
        public String title;
        public String id;
        public String src;
        public String tag;
        public String img;
        public String logo;
        public String price;
        public String amountText;
        public String maxRebateRate;

        public HomeSuperBrandItem(SafeJSONObject jsonObject) {
            title = jsonObject.optString("title");
            id = jsonObject.optString("id");
            src = jsonObject.optString("src");
            tag = jsonObject.optString("tag");
            img = jsonObject.optString("img");
            logo = jsonObject.optString("logo");
            price = jsonObject.optString("priceText");
            amountText = jsonObject.optString("promotionText");
            maxRebateRate = jsonObject.optString("maxRebateRate");
        }
    }

    public HomeSuperBrandBlock(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);

        SafeJSONObject data = jsonObject.optJSONObject("data");
        titleImg = data.optString("titleImg");
        moreSrc = data.optString("moreSrc");
        SafeJSONArray arrayItems = data.optJSONArray("arrayItems");
        // Entries are appended in array order, and the length is read once before iterating.
        for (int i = 0, count = arrayItems.length(); i < count; i++) {
            SafeJSONObject arrayItem = arrayItems.optJSONObject(i);
            HomeSuperBrandItem item = new HomeSuperBrandItem(arrayItem);

            items.add(item);
        }
    }
}
