/*
 * Mutable holder of share-promotion strings, filled by direct field assignment; isEmpty reports
 * whether the two content-bearing fields are both absent.
 */
package com.taobao.share.globalmodel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class TBSharePromotionData {
    public static transient volatile IpChange $ipChange;
    public String offline;
    public String online;
    public String outstandingText;
    public String promotionClickText;
    public String promotionLink;
    public String promotionText;
    public String promotionTips;
    public String weexURL;

    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this})).booleanValue();
        }
        // True only when weexURL and promotionText are both null or zero-length; an empty weexURL
        // with promotionText set yields false, and the other fields are never checked.
        return TextUtils.isEmpty(this.weexURL) && TextUtils.isEmpty(this.promotionText);
    }
}
