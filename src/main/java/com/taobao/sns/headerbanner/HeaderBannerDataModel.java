/*
 * Builds the header banner's model from JSON. Only when showHeader is true does it read the
 * background image and four styled text entries, and the banner's jump URL is then taken from the
 * button entry.
 */
package com.taobao.sns.headerbanner;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.guessuliketip.ConfigurableTextDataModel;

public class HeaderBannerDataModel {

    public boolean needShow;

    public String mJumpUrl;
    public String mBgImg;
    //文案信息
    public ConfigurableTextDataModel mFirst;//主标题
    public ConfigurableTextDataModel mSecond;//副标题
    public ConfigurableTextDataModel mTip;//tips
    public ConfigurableTextDataModel mButton;//按钮

    public HeaderBannerDataModel(SafeJSONObject object) {
        needShow = object.optBoolean("showHeader");
        // When showHeader is false, every other field stays null, including all four text models.
        if (needShow) {
            mBgImg = object.optString("bgImgUrl");
            mFirst = new ConfigurableTextDataModel(object.optJSONObject("title"));
            mSecond = new ConfigurableTextDataModel(object.optJSONObject("viceTitle"));
            mTip = new ConfigurableTextDataModel(object.optJSONObject("desc"));
            mButton = new ConfigurableTextDataModel(object.optJSONObject("header"));
            mJumpUrl = mButton.mJumpUrl;
        }
    }
}
