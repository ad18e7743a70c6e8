/*
 * Fills the activity-with-goods fields of the base class from a rebate activity block's "data"
 * object, then rebuilds the goods list from "items". A non-empty "double11v88" value is looked up
 * with TagDataModel.getValidTag, and a found tag's image and size are copied into the inherited
 * tag fields. Otherwise those fields keep whatever the base class set.
 */
package com.taobao.etao.app.home.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeActivityWithGoodsBaseItem;
import com.taobao.etao.common.item.HomeItemCommodityItem;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;

public class HomeRebateActivityItem3 extends HomeActivityWithGoodsBaseItem {
  public String double11;

  public HomeRebateActivityItem3(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject data = json.optJSONObject("data");

    this.id = data.optString("id");
    this.banner = data.optString("img");
    this.brandName = data.optString("name");
    this.activitySrc = data.optString("src");
    this.brandSecondLine = data.optString("maxRebateTxt");
    this.double11 = data.optString("double11v88");

    if (!TextUtils.isEmpty(double11)) {
      TagData data2 = TagDataModel.getInstance().getValidTag(double11);
      if (data2 != null) {
        this.tagImg = data2.img;
        this.tagHeight = data2.height;
        this.tagWidth = data2.width;
      }
    }

    this.logoUrl = data.optString("logo");

    this.itemCount = data.optString("itemTotalCount");
    // Clearing before the loop leaves itemList with exactly one HomeItemCommodityItem per "items"
    // entry, in array order. This replaces anything the base constructor may have added.
    this.itemList.clear();
    SafeJSONArray jsonArray = data.optJSONArray("items");
    for (int i = 0; i < jsonArray.length(); ++i) {
      HomeItemCommodityItem item = new HomeItemCommodityItem(jsonArray.optJSONObject(i));
      this.itemList.add(item);
    }
  }
}
