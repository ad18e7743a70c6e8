/*
 * Parses one rebate product row from JSON into display fields and looks up an activity tag for it.
 * The fields may sit directly on the node or under a data child; once the constructor picks the
 * node, each field is a plain read, with small formatting for the price and the sold-out flag.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;

public class CommonRebateItem extends CommonBaseItem {
    public String nid;
    public String name;
    public String img;
    public String sourcePrice;
    public String rebatePrice; //￥额外加符号
    public String flagImg;
    public String src;
    public String sales;
    public boolean isSoldOut;  //是否售罄
    public int rebateType; 	//返利类型
    public String displaySales;  //销量
    public String dispayRebate;//返利金额

    // 活动打标相关
    public String mTagType;
    public TagData mTagData;

    public CommonRebateItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);
        // When a data key is present, every field below is read from that child instead; the base
        // constructor has already received the outer node.
        if(json.has("data")){
        	json = json.optJSONObject("data");
        }

        nid = json.optString("nid");
        name = json.optString("name");
        img = json.optString("img");

        flagImg = json.optString("flagImg");
        src = json.optString("src");
        sourcePrice = json.optString("source_price");
        rebatePrice = json.optString("rebate_price");
        // A rebate price of "9.9" is shown as ￥9.9; an empty price gets no symbol.
        if(!TextUtils.isEmpty(rebatePrice)){
        	rebatePrice = "￥" + rebatePrice;
        }
        sales = json.optString("sales");
        // Only the exact string "1" marks the item as sold out; any other value leaves it false.
        isSoldOut = "1".equals(json.optString("is_sold_out"));
        displaySales = json.optString("display_sales");
        dispayRebate = json.optString("display_rebate");
        rebateType = json.optInt("rebate_type");
        
        // The tag type comes from the double11 key, and the TagDataModel singleton resolves it
        // into mTagData through getValidTag.
        mTagType = json.optString("double11");
        mTagData = TagDataModel.getInstance().getValidTag(mTagType);
        
    }
}
