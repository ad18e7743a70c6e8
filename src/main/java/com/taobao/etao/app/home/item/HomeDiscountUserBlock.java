/*
 * Holds a discount offer block: display texts, images, a link and an end time read from the data
 * object, plus a pair of item cards. String fields start as empty strings, so the two-argument
 * constructor yields a block with empty texts and no cards.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.CommonBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeDiscountUserBlock extends CommonBaseItem {

    public String littleIcon = "";
    public String desc = "";
    public String timeInfo = "";
    public String otherInfo = "";
    public String endTime = "";
    public String img = "";
    public String url = "";
    public String fullImg = "";
    public List<ItemInfo> nItems = new ArrayList<>();

    public HomeDiscountUserBlock(String navTab, int index) {
        super(navTab, index);
    }

    public HomeDiscountUserBlock(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONObject datas = obj.optJSONObject("data");

        // These reads replace the empty defaults above; what comes back for a missing key depends
        // on SafeJSONObject.
        littleIcon = datas.optString("littleIcon");
        desc = datas.optString("desc");
        timeInfo = datas.optString("timeInfo");
        otherInfo = datas.optString("otherInfo");
        endTime = datas.optString("endTime");
        img = datas.optString("img");
        url = datas.optString("url");
        fullImg = datas.optString("fullImg");

        SafeJSONArray items = datas.optJSONArray("items");

        // Cards are taken only when the array has exactly two entries; with one or three entries,
        // nItems stays empty and the block carries no cards.
        if (items.length() == 2) {
            nItems.clear();
            for (int i = 0; i < items.length(); i++) {
                SafeJSONObject item = items.optJSONObject(i);
                ItemInfo info = new ItemInfo(item);
                nItems.add(info);
            }
        }
    }

    /**
     * ItemInfo is an inner, non-static class, so each instance needs an enclosing
     * HomeDiscountUserBlock to be created.
     */
    public class ItemInfo {
        public String img;
        public String itemId;
        public String price;
        public String priceDesc;

        public ItemInfo(SafeJSONObject item) {
            this.img = item.optString("img");
            this.itemId = item.optString("itemId");
            this.price = item.optString("price");
            this.priceDesc = item.optString("priceDesc");
        }
    }
}
