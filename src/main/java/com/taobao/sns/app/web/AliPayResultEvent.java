/*
 * Carries a payment result: the constructor sets the page url and its result code. orderId,
 * inputUrl and srcUrl start null and are filled by assignment.
 */
package com.taobao.sns.app.web;

import com.android.alibaba.ip.runtime.IpChange;

public class AliPayResultEvent {
    public static transient volatile IpChange $ipChange;
    public String url;
    public String resultCode;
    public String orderId;

    public String inputUrl;
    public String srcUrl;

    public AliPayResultEvent(String url, String resultCode) {
        this.url = url;
        this.resultCode = resultCode;
    }
}
