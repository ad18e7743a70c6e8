/* Stand-in for the detail data SDK's trade parameters (outside SDK): the item, sku and quantity a purchase is
 * started with. */
package com.taobao.android.detail.datasdk.event.params;

public class BaseTradeParams {
    public String itemId;
    public String skuId;
    public long buyNum;

    public BaseTradeParams(String itemId, String skuId, long buyNum) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.buyNum = buyNum;
    }
}
