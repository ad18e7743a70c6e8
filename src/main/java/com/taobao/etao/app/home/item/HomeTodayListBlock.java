/*
 * Represents the "today" list block: a title area, one highlighted first entry and a list of
 * further entries. The JSON constructor reads the item's "data" object in three steps. It reads
 * "titleBlock" into the title picture, description and image size, reads "firstItem" into
 * firstItem, and turns each "arrayItems" element into a HomeTodayListSecondItem. The two-argument
 * constructor keeps the empty defaults. firstItem and secondItems are created at declaration, so
 * they are non-null in both cases.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class HomeTodayListBlock extends HomeBaseItem {

    public String titleBlockPic;
    public String titleBlockDesc;
    public int titleImgWidth;
    public int titleImgHeight;
    /**
     * Fixed title-image height of 14 dp converted to pixels, computed once when the class is
     * initialised.
     */
    public static final int TITLE_IMG_FIXED_HEIGHT = LocalDisplay.dp2px(14);

    // 第一个block
    public HomeTodayListFirstItem firstItem = new HomeTodayListFirstItem();
    // 后面的block
    public List<HomeTodayListSecondItem> secondItems = new ArrayList<HomeTodayListSecondItem>();

    public HomeTodayListBlock(String type, int pos) {
        super(type, pos);
    }

    public static class HomeTodayListFirstItem {

        public String title;
        public String pic;
        public String price;
        public String soldNumber;
        public String amountText;//返利金额
        public String url;
    }

    /**
     * Later entries carry only a title, description, picture and link, unlike the first entry,
     * which also has price, sales and rebate text.
     */
    public static class HomeTodayListSecondItem {

        public String title;
        public String desc;
        public String pic;
        public String url;
    }


    public HomeTodayListBlock(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);
        //获取data数据
        SafeJSONObject jsonData = jsonObject.optJSONObject("data");
        //获取title数据
        SafeJSONObject jsonTitle = jsonData.optJSONObject("titleBlock");
        titleBlockPic = jsonTitle.optString("titleImg");
        titleBlockDesc = jsonTitle.optString("desc");
        titleImgHeight = jsonTitle.optInt("imgHeight");
        titleImgWidth = jsonTitle.optInt("imgWidth");
        //获取第一个小标题的里面数据
        SafeJSONObject jsonFirstData = jsonData.optJSONObject("firstItem");
        firstItem.title = jsonFirstData.optString("title");
        firstItem.price = jsonFirstData.optString("price");
        // The rebatePriceText key feeds amountText, and img and src go to pic and url, so the JSON
        // keys and field names differ here.
        firstItem.amountText = jsonFirstData.optString("rebatePriceText");
        firstItem.soldNumber = jsonFirstData.optString("soldNumber");
        firstItem.pic = jsonFirstData.optString("img");
        firstItem.url = jsonFirstData.optString("src");
        //获取第二个小标题的列表数据
        SafeJSONArray jsonListData = jsonData.optJSONArray("arrayItems");
        // Later entries are appended in array order, and the count is read once before the loop.
        for (int i = 0, count = jsonListData.length(); i < count; i++) {
            SafeJSONObject jsonListItem = jsonListData.optJSONObject(i);
            HomeTodayListSecondItem listItem = new HomeTodayListSecondItem();
            listItem.title = jsonListItem.optString("title");
            listItem.desc = jsonListItem.optString("desc");
            listItem.pic = jsonListItem.optString("img");
            listItem.url = jsonListItem.optString("src");

            secondItems.add(listItem);
        }

    }
}
