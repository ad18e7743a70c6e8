package com.taobao.android.detail.sdk.model.node;

import java.util.HashMap;

/**
 * Per-sku data: for each sku id ("0" stands for the item as a whole) its price and quantity, and the panel's
 * button text and icon, recommended size and size tip.
 */
public class SkuCoreNode {
    public HashMap<String, SkuAttribute> skuAttributeData = new HashMap<String, SkuAttribute>();
    public SkuItem skuItem;
    /** The ways the item may be bought (normal, or a special pattern such as a pre-sale), where the item has them. */
    public SkuBuy skuBuy;

    public static class SkuAttribute {
        public PriceNode.PriceData priceData;
        public PriceNode.PriceData subPrice;
        public int quantity;
        /** Text shown instead of the count of the stock, where set. */
        public String quantityText;
        public String limitText;
        /** The most of this sku one buyer may buy (0: no limit but the stock). */
        public long limit;
        /** Services (warranties ...) that may be bought with this sku, by id. */
        public HashMap<String, com.taobao.android.detail.sdk.model.sku.ServiceItemVO> serviceItems;
        public String logisticsTime;
    }

    public static class SkuItem {
        public String buttonText;
        public String buttonIcon;
        public String recommendSize;
        public String recommendTip;
        /** True where the panel shows the delivery area of the taobao/tmall kind. */
        public boolean showAddress;
        public boolean showAddressTaobao;
        /** True where the stock is not shown. */
        public boolean hideQuantity;
        /** The sku panel is a web page at this address (the H5 sku) where set. */
        public String h5SkuUrl;
        /** Items are bought in units of this many (0 or 1: one by one). */
        public int unitBuy;
        public String subTitle;
        public String subTitleColor;
        public String promTip;
        public String promTipBuyText;
        /** True where the first picture of a property value is shown beside it. */
        public boolean showSkuThumbnail;
        /** The input components (check boxes, radio buttons) the seller adds to the panel. */
        public java.util.ArrayList<com.alibaba.fastjson.JSONObject> components;
    }

    /** The buy patterns of the item. */
    public static class SkuBuy {
        public BuyPattern buyPattern;

        public static class BuyPattern {
            public String title;
            public String spm;
            public java.util.ArrayList<BuyType> types;

            /** One pattern: its id ("0" the normal one), its text, the address it buys at. */
            public static class BuyType {
                public String bizId;
                public String desc;
                public boolean selected;
                public String okBtnText;
                public String buyUrl;
                public boolean hideInstallment;
                public Introduce introduce;

                /** The banner that explains the pattern. */
                public static class Introduce {
                    public String icon;
                    public String name;
                    public String writing;
                    public String linkUrl;
                    public String spm;
                }
            }
        }
    }
}
