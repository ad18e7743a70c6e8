package com.taobao.android.cart.core.business;

/**
 * The goods that an add-to-cart request puts into the cart: the item, its sku (empty for none)
 * and the quantity.
 */
public class GoodsInfo {
    public String mItemId;
    public String mSkuId;
    public long mNum;
}
