/* Stand-in for the seckill SDK's created order (outside SDK; payment): what the cashier is opened with. */
package com.taobao.sdk.seckill.bean;

import java.io.Serializable;

public class DetailSecKillOrderBean implements Serializable {
    private String nextUrl;
    private String signStr;
    private String bizOrderId;
    private String backUrl;
    private boolean simplePay;

    public DetailSecKillOrderBean(String nextUrl, String signStr, String bizOrderId, String backUrl, boolean simplePay) {
        this.nextUrl = nextUrl;
        this.signStr = signStr;
        this.bizOrderId = bizOrderId;
        this.backUrl = backUrl;
        this.simplePay = simplePay;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getSignStr() {
        return signStr;
    }

    public String getBizOrderId() {
        return bizOrderId;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public boolean isSimplePay() {
        return simplePay;
    }
}
