/*
 * Carries the shop component and the promotion component used by a bundle's bottom row. Both are
 * null until set, and the class does nothing else.
 */
package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The bottom row of a bundle: the shop's top-up hint (coudan) or its promotion.
 */
public class CartBundleBottomComponent extends Component {

    /**
     * The two fields are independent: either may be set without the other.
     */
    private ShopComponent mShopComponent;
    private PromotionComponent mPromotionComponent;

    /**
     * Unlike ActionBarComponent, there is only the constructor that takes a CartFrom.
     */
    public CartBundleBottomComponent(CartFrom from) {
        super(from);
    }

    public ShopComponent getShopComponent() {
        return mShopComponent;
    }

    public void setShopComponent(ShopComponent shopComponent) {
        this.mShopComponent = shopComponent;
    }

    public PromotionComponent getPromotionComponent() {
        return mPromotionComponent;
    }

    public void setPromotionComponent(PromotionComponent promotionComponent) {
        this.mPromotionComponent = promotionComponent;
    }
}
