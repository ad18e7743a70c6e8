package com.taobao.message.datasdk.ext.wx.goods.remote;

import java.io.Serializable;
import java.util.List;

/**
 * The dynamic part of an item detail (parsed from the first api stack value): current price,
 * sales count and consumer protection.
 */
public class DynamicDetailValue implements Serializable {

    private PriceInfo price;
    private ItemInfo item;
    private ConsumerProtection consumerProtection;

    public PriceInfo getPrice() {
        return price;
    }

    public void setPrice(PriceInfo price) {
        this.price = price;
    }

    public ItemInfo getItem() {
        return item;
    }

    public void setItem(ItemInfo item) {
        this.item = item;
    }

    public ConsumerProtection getConsumerProtection() {
        return consumerProtection;
    }

    public void setConsumerProtection(ConsumerProtection consumerProtection) {
        this.consumerProtection = consumerProtection;
    }

    public static class PriceInfo implements Serializable {
        public Price price;
    }

    public static class Price implements Serializable {
        public String priceText;
    }

    public static class ItemInfo implements Serializable {
        public String sellCount;
    }

    /**
     * params lists services per kind ("175:id1,id2;..."); items are the services themselves.
     */
    public static class ConsumerProtection implements Serializable {
        public String params;
        public List<DetailProtectionItem> items;
    }
}
