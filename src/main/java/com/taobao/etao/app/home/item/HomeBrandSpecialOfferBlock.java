/*
 * Reads a brand offer block: a link for more offers and one entry per arrayItems element, kept in
 * array order.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 品牌特惠
 */

public class HomeBrandSpecialOfferBlock extends HomeBaseItem {
    public String moreSrc;
    /**
     * Starts empty, so the two-argument constructor yields a block with no entries and a null
     * moreSrc.
     */
    public List<ItemBlock> itemsBlock = new ArrayList<>();

    public HomeBrandSpecialOfferBlock(String navTab, int index) {
        super(navTab, index);
    }

    public HomeBrandSpecialOfferBlock(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONObject data = obj.optJSONObject("data");
        this.moreSrc = data.optString("moreSrc");

        SafeJSONArray items = data.optJSONArray("arrayItems");

        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject itemJson = items.optJSONObject(i);
            ItemBlock item = new ItemBlock();
            // Server keys differ from field names here: firstItemImg fills img, name fills
            // logoText and maxRebateTxt fills rebateRate.
            item.img = itemJson.optString("firstItemImg");
            item.logo = itemJson.optString("logo");
            item.logoText = itemJson.optString("name");
            item.rebateRate = itemJson.optString("maxRebateTxt");
            item.src = itemJson.optString("src");
            itemsBlock.add(item);
        }
    }

    public static class ItemBlock {
        public String src;
        public String logo;
        public String logoText;
        public String rebateRate;
        public String img;
    }

}
