/*
 * Pairs a title and a message string in one object with public fields, stored by the constructor
 * as given without checks.
 */
package com.alibaba.android.cart.kit.event.bean;

import com.android.alibaba.ip.runtime.IpChange;

public class ShowPromotionChangedTipsBean {
    public static transient volatile IpChange $ipChange;
    public String mTitle;
    public String mMessage;

    public ShowPromotionChangedTipsBean(String mTitle, String mMessage) {
        this.mTitle = mTitle;
        this.mMessage = mMessage;
    }
}
