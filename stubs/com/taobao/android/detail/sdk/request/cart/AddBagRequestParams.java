/* Stand-in for the detail SDK's add-to-cart request parameters (outside SDK, mtop.trade.addBag): the item, the chosen
 * sku, how many, and the caller's extra parameters as one JSON text. */
package com.taobao.android.detail.sdk.request.cart;

import java.util.HashMap;
import java.util.Map;

public class AddBagRequestParams {
    public static final String K_ITEM_ID = "itemId";
    public static final String K_SKU_ID = "skuId";
    public static final String K_QUANTITY = "quantity";
    public static final String K_EX_PARAMS = "exParams";

    public String itemId;
    public String skuId;
    public long quantity;
    public String exParams;

    public AddBagRequestParams(String itemId, String skuId, long quantity, String exParams) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.quantity = quantity;
        this.exParams = exParams;
    }

    /** The request's data; a sku id or extra parameters that are not set are left out. */
    public Map<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(K_ITEM_ID, itemId);
        if (skuId != null && skuId.length() > 0) {
            map.put(K_SKU_ID, skuId);
        }
        map.put(K_QUANTITY, String.valueOf(quantity));
        if (exParams != null && exParams.length() > 0) {
            map.put(K_EX_PARAMS, exParams);
        }
        return map;
    }
}
