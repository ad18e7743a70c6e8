/*
 * Holds a goods block made of one title header and a list of items, each with a link, image and
 * estimated price. The three-argument constructor fills both from the data object: the titleBlock
 * object sets the header, and each arrayItems entry becomes one ItemBlock in array order. The
 * two-argument constructor leaves the header fields unset and the list empty.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeBetterGoodsBlock extends HomeBaseItem {
    /**
     * Created at declaration so both constructors get a non-null header and list, which the JSON
     * constructor then fills in.
     */
    public TitleBlock titleBlock = new TitleBlock();
    public List<ItemBlock> itemsBlock = new ArrayList<>();

    public HomeBetterGoodsBlock(String navTab, int index) {
        super(navTab, index);
    }

    public HomeBetterGoodsBlock(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);

        SafeJSONObject data = obj.optJSONObject("data");

        SafeJSONObject titleJson = data.optJSONObject("titleBlock");

        this.titleBlock.titleImg = titleJson.optString("titleImg");
        this.titleBlock.imgHeight = titleJson.optInt("imgHeight");
        this.titleBlock.imgWidth = titleJson.optInt("imgWidth");
        this.titleBlock.title = titleJson.optString("title");
        this.titleBlock.desc = titleJson.optString("desc");

        SafeJSONArray items = data.optJSONArray("arrayItems");

        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject itemJson = items.optJSONObject(i);

            ItemBlock item = new ItemBlock();
            item.src = itemJson.optString("src");
            item.estBuyPrice = itemJson.optString("estBuyPrice");
            item.img = itemJson.optString("img");

            itemsBlock.add(item);
        }
    }

    public static class TitleBlock {
        public String title;
        public String titleImg;
        public int imgHeight;
        public int imgWidth;
        public String desc;
    }

    public static class ItemBlock {
        public String src;
        public String img;
        public String estBuyPrice;
    }

}
