/*
 * Flattens a rebate activity block's "data" object into display-ready fields. Image URLs pass
 * through CommonUtils.imageUrl, and the title is built as a two-colour bold span. Prices get a
 * yuan sign, couponImg falls back to a default image, and an optional tag is looked up in
 * TagDataModel by the "double11" value.
 */
package com.taobao.etao.app.home.item;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.utils.CommonUtils;

public class HomeRebateActivityItem extends HomeBaseItem {
  public String img;
  public SpannableString title;
  public String timeLimit;
  public CharSequence des;
  public String maxRebateRate;
  public String originPrice;
  public String currentPrice;
  public String moreInfo;
  public String couponInfo;
  public String couponImg;
  public String logo;
  public String name;
  public String tagImg;
  public String src;
  public String double11;
  public String tagDataImg;
  public int tagDataWidth;
  public int tagDataHeight;

  public HomeRebateActivityItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject subData = json.optJSONObject("data");
    this.tagImg = subData.optString("tagImg");

    this.logo = CommonUtils.imageUrl(subData.optString("logo"));
    this.img = CommonUtils.imageUrl(subData.optString("img"));
    this.name = subData.optString("name");

    this.timeLimit = subData.optString("timeLimit"); // 限时

    // The title is name followed by timeLimit. For example, name "ABCD" and timeLimit "XYZ" give 7
    // characters: 0–4 are opaque black (-16777216 is 0xFF000000), 4–7 take the second colour, and
    // all of 0–7 are bold (style 1). Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the colour spans do
    // not grow over text inserted at their edges.
    this.title = new SpannableString(name + timeLimit);
    this.title.setSpan(new ForegroundColorSpan(-16777216), 0, name.length(), 33);
    this.title.setSpan(new ForegroundColorSpan(-917436), name.length(), title.length(), 33);
    this.title.setSpan(new StyleSpan(1), 0, title.length(), 0);
    this.des = (subData.optString("title") + subData.optString("saleTitle")); // 主标题+副标题
    // The "￥" prefix is added unconditionally, so sourcePrice "99" becomes "￥99".
    this.originPrice = ("￥" + subData.optString("sourcePrice")); // 原价
    this.currentPrice = ("￥" + subData.optString("rebatePrice")); // 现价

    this.moreInfo = subData.optString("displayRebate"); // 显示返利
    this.maxRebateRate = subData.optString("maxRebateRate");

    String couponStr = subData.optString("couponInfo");
    this.couponInfo = couponStr;
    this.couponImg = subData.optString("couponImg");
    // TextUtils.isEmpty treats null and "" alike, so either case switches to the fixed default
    // coupon image URL.
    if (TextUtils.isEmpty(this.couponImg)) {
      this.couponImg = "https://gw.alicdn.com/tfs/TB1P4gnQXXXXXcOXFXXXXXXXXXX-48-36.png";
    }

    this.src = subData.optString("src");

    double11 = subData.optString("double11");
    // The tag fields stay null and 0 when double11 is empty or when TagDataModel has no tag for
    // it.
    if (!TextUtils.isEmpty(double11)) {
      TagData data = TagDataModel.getInstance().getTag(double11);
      if (data != null) {
        this.tagDataImg = data.img;
        this.tagDataHeight = data.height;
        this.tagDataWidth = data.width;
      }
    }
  }
}
