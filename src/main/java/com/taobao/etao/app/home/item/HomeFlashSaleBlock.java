/*
 * Reads a flash sale block: a link for more items, the server's current and next times, and one
 * view model per arrayItems entry holding its link, title, image, estimated price, coupon text and
 * original price text.
 */
package com.taobao.etao.app.home.item;

import com.telnenor.uicomponents.viewmodel.ImageTextVerticalViewModel;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeFlashSaleBlock extends HomeBaseItem {

    public List<ImageTextVerticalViewModel> itemList = new ArrayList<>();
    public long curTime;
    public long endTime;
    public String moreSrc;

    public HomeFlashSaleBlock(String navTab, int index) {
        super(navTab, index);
        itemList = new ArrayList<>();
    }

    public HomeFlashSaleBlock(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONObject datas = obj.optJSONObject("data");
        moreSrc = datas.optString("moreSrc");

        // Both times arrive as strings and are parsed as longs; if either fails, both are set to
        // the device clock, so "123" with "abc" gives curTime equal to endTime and a difference of
        // zero.
        try {
            curTime = Long.parseLong(datas.optString("curTime"));
            endTime = Long.parseLong(datas.optString("nextTime"));
        } catch(NumberFormatException e) {
            curTime = endTime = System.currentTimeMillis();
        }

        SafeJSONArray items = datas.optJSONArray("arrayItems");
        int size = items.length();
        for (int i = 0; i < size; i++) {
            SafeJSONObject item = items.optJSONObject(i);
            ImageTextVerticalViewModel model = new ImageTextVerticalViewModel();
            model.src = item.optString("src");
            model.title = item.optString("title");
            model.imgUrl = item.optString("img");
            model.estBuyPriceText = item.optString("estBuyPrice");
            // couponInfo feeds the tag text and priceText the original price text, so the server
            // keys do not match the model's field names.
            model.tagText = item.optString("couponInfo");
            model.origBuyPriceText = item.optString("priceText");

            itemList.add(model);
        }
    }
}
