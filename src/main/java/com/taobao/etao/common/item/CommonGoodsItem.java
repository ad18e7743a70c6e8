/*
 * Parses a product card from the nested data object into display strings, a sold-out flag and tag
 * data. A title tag and a list of icon tags are resolved through the shared TagDataModel instance,
 * and icon flags with no valid tag are dropped. Unlike most sibling items, the base constructor
 * gets no raw data.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;

import java.util.ArrayList;
import java.util.List;

public class CommonGoodsItem extends CommonBaseItem {
    public String img;
    public String title;
    public String subTitle;
    public String price;
    public String estBuyPrice;
    public String soldText;
    public String rebateText;
    public String couponText;
    public String src;
    public TagData titleTag;
    public List<TagData> goodsTags = new ArrayList<>();
    public boolean isSoldOut;

    public CommonGoodsItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType);
        rawData = rawData.optJSONObject("data");
        this.img = rawData.optString("img");
        this.title = rawData.optString("title");
        this.src = rawData.optString("src");
        this.price = rawData.optString("priceText");
        this.estBuyPrice = rawData.optString("estBuyPrice");
        this.rebateText = rawData.optString("rebateText");
        this.couponText = rawData.optString("couponText");
        this.subTitle = rawData.optString("subtitle");
        this.soldText = rawData.optString("soldText");
        // Only the exact string "1" counts as sold out; "true" or "0" give false.
        this.isSoldOut = TextUtils.equals(rawData.optString("isSoldOut"), "1");

        // The double11 tag wins; freePost is used only when double11 is empty.
        String tagType = rawData.optString("double11");
        if (TextUtils.isEmpty(tagType)) {
            tagType = rawData.optString("freePost");
        }
        // Stored as returned, without the null check that icon tags get below.
        titleTag = TagDataModel.getInstance().getValidTag(tagType);

        SafeJSONArray flags = rawData.optJSONArray("iconFlags");
        // goodsTags follows iconFlags order, skipping entries whose type has no valid tag.
        for (int i = 0; i < flags.length(); i++) {
            String type1 = flags.optJSONObject(i).optString("type");
            TagData data = TagDataModel.getInstance().getValidTag(type1);
            if (data != null) {
                goodsTags.add(data);
            }
        }
    }
}
