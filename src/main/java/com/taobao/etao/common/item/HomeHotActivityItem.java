/*
 * Builds a home-feed hot activity card from a JSON node by reading the node's nested "data" object
 * into public fields, after the base class has taken the type, index and raw node. An optional
 * "double11v88" value is looked up in the shared TagDataModel, and only a tag that lookup returns
 * fills the tag image and size fields. Each entry of the "items" array becomes an
 * ImageTextVerticalViewModel, appended to itemList in array order.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.telnenor.uicomponents.viewmodel.ImageTextVerticalViewModel;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;

import java.util.ArrayList;
import java.util.List;

public class HomeHotActivityItem extends HomeBaseItem {

    public String id;
    public String brandName;
    public String activityType; // 活动类型 
    public String banner;       // 活动大图地址 
    public String activitySrc; // 点击跳转地址
    public String desc;         // 活动描述 
    public String brandSecondLine; //品牌二楼信息
    public String double11;   //双11口令
    public long   startTime; //活动开始时间
    public String tagImg;
    public int tagWidth;
    public int tagHeight;
    public String logoUrl;
    public String itemCount;
    public List<ImageTextVerticalViewModel> itemList;



    public HomeHotActivityItem(String type, int index, final SafeJSONObject jsonObject) {
        super(type, index, jsonObject);
        itemList = new ArrayList<ImageTextVerticalViewModel>(0);
        // Every field below is read from this nested "data" object, not from the top-level node
        // passed to the base class.
        SafeJSONObject data = jsonObject.optJSONObject("data");
        id = data.optString("id");
        banner = data.optString("img");
        brandName = data.optString("name");
        activitySrc = data.optString("src");
        brandSecondLine = data.optString("discountTxt");
        double11 = data.optString("double11v88");
        // With no code present, the lookup is skipped, so tagImg stays null and tagWidth and
        // tagHeight stay 0.
        if(!TextUtils.isEmpty(double11))
        {
            TagData tagData = TagDataModel.getInstance().getValidTag(double11);
            if(tagData!=null)
            {
                tagImg = tagData.img;
                tagHeight = tagData.height;
                tagWidth = tagData.width;
            }
        }

        logoUrl = data.optString("logo");
        itemCount = data.optString("itemTotalCount");
        itemList.clear();
        SafeJSONArray items =data.optJSONArray("items");
        // Order is kept, so a three-entry array gives itemList three models at indexes 0 to 2.
        for(int i=0;i<items.length();i++)
        {
            SafeJSONObject item = items.optJSONObject(i);
            ImageTextVerticalViewModel itemModel = new ImageTextVerticalViewModel();
            itemModel.imgUrl = item.optString("itemImg");
            // The JSON keys map onto differently named view fields: "estBuyPriceOrigin" feeds the
            // estimated price text, "priceTxt" the struck-through line and "rebateTxt" the plain
            // price.
            itemModel.estBuyPriceText = item.optString("estBuyPriceOrigin");
            itemModel.secondLineStrike = item.optString("priceTxt");
            itemModel.plainPrice = item.optString("rebateTxt");
            itemModel.src = item.optString("linkUrl");
            itemModel.tagText = item.optString("couponInfo");
            itemList.add(itemModel);
        }
    }
}
