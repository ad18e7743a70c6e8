/*
 * Holds the cart-share banner and notice links read from one JSON object; every field is a string
 * copied once in the constructor. toString reports only the first four of these fields.
 */
package com.taobao.sns.trace;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class CartShareResult {
    public static transient volatile IpChange $ipChange;
    public String bannerBg;
    public String noticePic;
    public String shareUrl;
    public String jumpUrl;
    public String btnUrl;
    public String bannerUrl;

    public String mBGUrl;


    /**
     * A null object leaves every field null. The JSON keys differ from the field names: bannerBg
     * comes from "pic", noticePic from "noticeUrl", bannerUrl from "url", and mBGUrl from
     * "cartNoticeButtonJumpUrl".
     */
    public CartShareResult(SafeJSONObject jsobj) {
        if (jsobj != null) {
            this.bannerBg = jsobj.optString("pic");
            this.noticePic = jsobj.optString("noticeUrl");
            this.shareUrl = jsobj.optString("shareUrl");
            this.jumpUrl = jsobj.optString("cartNoticeBgJumpUrl");
            this.btnUrl = jsobj.optString("cartPicButtonJumpUrl");
            this.bannerUrl = jsobj.optString("url");
            this.mBGUrl = jsobj.optString("cartNoticeButtonJumpUrl");

        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // When $ipChange holds a dispatcher, the call is passed to its ipc$dispatch. Otherwise the
        // text leaves out btnUrl, bannerUrl and mBGUrl.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "bannerBg =" + this.bannerBg + ",noticePic =" + this.noticePic + ",shareUrl =" + this.shareUrl + ",jumpUrl =" + this.jumpUrl : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
