/*
 * Reads the cart header banner from JSON. Texts are built only when "showHeader" is true, and the
 * jump URL is taken from the "header" button text.
 */
package com.taobao.android.trade.cart;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.guessuliketip.ConfigurableTextDataModel;

public class CartBannerDataModel {

    public ConfigurableTextDataModel mTitle;

    public ConfigurableTextDataModel mDesc;

    public ConfigurableTextDataModel mButtonTips;

    public String mJumpUrl;

    public boolean needShow;

    public CartBannerDataModel(SafeJSONObject data) {
        needShow = data.optBoolean("showHeader");
        // When "showHeader" is false, all three texts and mJumpUrl stay null.
        if (needShow) {
            mTitle = new ConfigurableTextDataModel(data.optJSONObject("title"));
            mDesc = new ConfigurableTextDataModel(data.optJSONObject("descnew"));
            mButtonTips = new ConfigurableTextDataModel(data.optJSONObject("header"));
            mJumpUrl = mButtonTips.mJumpUrl;
        }
    }
}
