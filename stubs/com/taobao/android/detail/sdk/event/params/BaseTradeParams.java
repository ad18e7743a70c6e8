/* Stand-in for the detail SDK's trade parameters (outside SDK): the sku and quantity a purchase is started with. */
package com.taobao.android.detail.sdk.event.params;

public class BaseTradeParams {
    public String skuId;
    public long buyNum;

    public BaseTradeParams(String skuId, long buyNum) {
        this.skuId = skuId;
        this.buyNum = buyNum;
    }
}
