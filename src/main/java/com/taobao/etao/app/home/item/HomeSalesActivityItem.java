/*
 * Parses a sales-activity block of the home list. From the item's "data" object it takes the
 * description image and the "more" link. Each entry of the "items" array becomes a
 * SalesActivityItem holding a title, both prices, an image and a link, kept in array order.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;

public class HomeSalesActivityItem extends HomeBaseItem {

    public String mDesc;
    public String mMoreSrc;
    public ArrayList<SalesActivityItem> mSalesActivityItems = new ArrayList<SalesActivityItem>();

    public HomeSalesActivityItem(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);
        SafeJSONObject data = jsonObject.optJSONObject("data");

        mDesc = data.optString("descImg");
        mMoreSrc = data.optString("src");

        // One SalesActivityItem per array element, appended in server order; an empty array leaves
        // the list empty.
        SafeJSONArray items = data.optJSONArray("items");
        for(int i = 0; i < items.length(); i++){
            SafeJSONObject item = items.optJSONObject(i);
            SalesActivityItem buyItem = new SalesActivityItem(item);
            mSalesActivityItems.add(buyItem);
        }
    }

    /**
     * Plain holder filled once from one JSON entry; prices are kept as raw text with no currency
     * sign added.
     */
    public static class SalesActivityItem{

        public String mImg;

        public String mTitle;

        public String mSourcePrice;

        public String mRebatePrice;

        public String mSrc;

        public SalesActivityItem(SafeJSONObject item) {
            mTitle = item.optString("title");
            mSourcePrice = item.optString("sourcePrice");
            mRebatePrice = item.optString("rebatePrice");
            mImg = item.optString("img");
            mSrc = item.optString("src");
        }
    }
}
