/*
 * Serializable bean of the three string IDs (seller, item, SKU) for a replenishment reminder
 * request. The constructor fills all three through the setters. The getters expose them so
 * fastjson can serialize the object, as main shows.
 */
package com.taobao.tao.sku.request.tip;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ReplenishmentParams implements Serializable {

    /**
     * itemId : null
     * skuId : null
     * sellerId: null
     */

    private String itemId;
    private String skuId;
    private String sellerId;

    /**
     * Argument order is seller, item, SKU, which differs from the field order, so callers must
     * pass sellerId first.
     */
    public ReplenishmentParams(String sellerId, String itemId, String skuId){
        this.setSellerId(sellerId);
        this.setItemId(itemId);
        this.setSkuId(skuId);
    }

    public String getItemId() {
        return itemId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Prints the fastjson serialization of a sample instance built from the getters.
     */
    public static void main(String[] args){
        ReplenishmentParams r = new ReplenishmentParams("121","3243","34324");
        System.out.printf(JSONObject.toJSONString(r));
    }
}
