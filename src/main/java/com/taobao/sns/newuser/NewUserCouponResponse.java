/*
 * Holds a decoded coupon-draw reply: optional popup data, the success flag, the refresh URL and
 * the draw status.
 */
package com.taobao.sns.newuser;

import telnenor.com.unwlottiedialog.LottieData;

import com.android.alibaba.ip.runtime.IpChange;

public class NewUserCouponResponse {
    public static transient volatile IpChange $ipChange;
    public LottieData data;
    public boolean isSuccess = false;
    public String refreshUrl;
    public String status = "";

    public NewUserCouponResponse() {
    }
}
