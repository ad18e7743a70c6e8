/*
 * Receives the item detail answer: the item id, title and image list, the static price text, the
 * shop name, and apiStack, an array of named entries whose values are JSON strings. The nested
 * Item, Price and Seller classes are plain public-field holders; only ApiStack uses private fields
 * with accessors.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Item detail answer: the item, its static price, the seller, and the dynamic data stack (JSON
 * values parsed into DynamicDetailValue).
 */
public class MtopTaobaoDetailGetdetailResponseData implements IMTOPDataObject {

    private Item item;
    private Price price;
    private Seller seller;
    private ApiStack[] apiStack;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public ApiStack[] getApiStack() {
        return apiStack;
    }

    public void setApiStack(ApiStack[] apiStack) {
        this.apiStack = apiStack;
    }

    public static class Item implements Serializable {
        public String itemId;
        public String title;
        /**
         * Nothing here gives images a default, so it stays null until the answer fills it.
         */
        public String[] images;
    }

    public static class Price implements Serializable {
        public String priceText;
    }

    public static class Seller implements Serializable {
        public String shopName;
    }

    public static class ApiStack implements Serializable {
        private String name;
        /**
         * value stays a raw JSON string; nothing in this class parses it.
         */
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
