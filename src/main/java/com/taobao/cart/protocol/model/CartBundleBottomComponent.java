/*
 * Groups a shop component and a promotion component under one Component node so that a single
 * entry carries both. Each is stored and read back through its own setter and getter, without
 * checks, and stays null until set.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;

public class CartBundleBottomComponent extends Component{


    private ShopComponent mShopComponent;

    private PromotionComponent mPromotionComponent;

    public ShopComponent getShopComponent() {
        return mShopComponent;
    }

    public void setShopComponent(ShopComponent component) {
        this.mShopComponent = component;
    }

    public PromotionComponent getPromotionComponent() {
        return mPromotionComponent;
    }

    public void setPromotionComponent(PromotionComponent component) {
        this.mPromotionComponent = component;
    }


}
