/*
 * Parses one similar-product row from JSON, reading from the data child when present and otherwise
 * from the node itself. Prices, rebate text and sales text are copied unchanged, and the rebate
 * type string is kept alongside a flag derived from it.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonSimilarItem extends CommonBaseItem {
	public String mName;
    public String mImg;
    public String mSrc;
    public String mSourcePrice;
    public String mRebatePrice;
    public String mRebateAmount;
    public String mSalesAmount;
    public String mRebateType; // 2表示超级返利商品
    public boolean isSuperRebate;

    public CommonSimilarItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);
        if (json.has("data")) {
            json = json.optJSONObject("data");
        }
        mName = json.optString("name");
        mImg = json.optString("img");
        mSrc = json.optString("src");
        mSourcePrice = json.optString("source_price");
        mRebatePrice = json.optString("rebate_price");
        mRebateAmount = json.optString("display_rebate");
        mSalesAmount = json.optString("display_sales");
        mRebateType = json.optString("rebate_type");
        // TextUtils.equals compares content and accepts null, so only a rebate_type of exactly "2"
        // sets isSuperRebate; "02" or a missing value leaves it false.
        isSuperRebate = TextUtils.equals(mRebateType, "2");
    }
}
