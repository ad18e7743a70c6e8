/*
 * Represents a home block made of a title area and a row of goods. The JSON constructor reads
 * "titleBlock" from the item's "data" object into TitleBlock: an image, its width and height, and
 * a description. It then maps each "arrayItems" entry to an ItemBlock with an image, price text,
 * promotion text, estimated buy price and link. Both constructors create titleBlock and
 * itemsBlock, so neither is null afterwards, even when the list stays empty.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleItemBlock extends HomeBaseItem {

    public List<ItemBlock> itemsBlock;
    public TitleBlock titleBlock;

    public static class TitleBlock {
        public String titleIamge; //标题图片
        public int  imgWidth;
        public int imgHeight;
        public String desc; //说明
    }

    public static class ItemBlock {
        public String  img; //图片
        public String priceText; // 显示价格
        public String promotionText; //显示返利/返券
        public String estBuyPrice; //预估购买价
        public String src; //跳转链接
    }

    /**
     * Creates empty holders, so an item built without JSON still has a non-null titleBlock and an
     * empty item list.
     */
    public HomeTitleItemBlock(String type, int pos) {
        super(type, pos);
        titleBlock = new TitleBlock();
        itemsBlock = new ArrayList<ItemBlock>();
    }

    public HomeTitleItemBlock(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);

        titleBlock = new TitleBlock();
        itemsBlock = new ArrayList<ItemBlock>();

        SafeJSONObject data = jsonObject.optJSONObject("data");
        //初始化toptitle
        SafeJSONObject titles = data.optJSONObject("titleBlock");
        // Image size is read alongside the image so the title area can be laid out with the
        // server-given proportions.
        titleBlock.titleIamge = titles.optString("titleImg");
        titleBlock.imgHeight = titles.optInt("imgHeight");
        titleBlock.imgWidth = titles.optInt("imgWidth");
        titleBlock.desc = titles.optString("desc");
        //初始化商品列表
        SafeJSONArray arrayItems = data.optJSONArray("arrayItems");
        // Each JSON entry becomes one ItemBlock, added in array order.
        for (int i = 0; i < arrayItems.length(); i++) {
            SafeJSONObject item = arrayItems.optJSONObject(i);
            ItemBlock itemBlock = new ItemBlock();
            itemBlock.img = item.optString("img");
            itemBlock.priceText = item.optString("priceText");
            itemBlock.promotionText = item.optString("promotionText");
            itemBlock.estBuyPrice = item.optString("estBuyPrice");
            itemBlock.src = item.optString("src");
            itemsBlock.add(itemBlock);
        }
    }

}
