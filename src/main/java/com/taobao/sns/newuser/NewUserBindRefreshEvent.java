/*
 * NewUserCouponRequest posts this event on EventCenter with the refreshUrl returned by a coupon
 * draw.
 */
package com.taobao.sns.newuser;

import com.android.alibaba.ip.runtime.IpChange;

public class NewUserBindRefreshEvent {
    public static transient volatile IpChange $ipChange;
    public String refreshUrl;

    public NewUserBindRefreshEvent(String refreshUrl2) {
        this.refreshUrl = refreshUrl2;
    }
}
