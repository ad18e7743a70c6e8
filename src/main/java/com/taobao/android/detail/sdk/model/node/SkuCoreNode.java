package com.taobao.android.detail.sdk.model.node;

import java.util.HashMap;

/**
 * Per-sku data: for each sku id ("0" stands for the item as a whole) its price and quantity, and the panel's
 * button text and icon, recommended size and size tip.
 */
public class SkuCoreNode {
    public HashMap<String, SkuAttribute> skuAttributeData = new HashMap<String, SkuAttribute>();
    public SkuItem skuItem;

    public static class SkuAttribute {
        public PriceNode.PriceData priceData;
        public PriceNode.PriceData subPrice;
        public int quantity;
        public String limitText;
    }

    public static class SkuItem {
        public String buttonText;
        public String buttonIcon;
        public String recommendSize;
        public String recommendTip;
    }
}
