package com.taobao.android.detail.sdk.model.node;

/**
 * The seller of the item: the shop's id and name and the seller's nick.
 */
public class SellerNode {
    public String userId;
    public String shopId;
    public String shopName;
    public String sellerNick;
}
