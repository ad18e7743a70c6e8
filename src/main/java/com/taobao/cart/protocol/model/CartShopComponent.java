/*
 * Describes one shop entry as a Component node. It holds the shop component, the promotion
 * component attached to it and an edit-status flag, all stored and read back through plain
 * accessors without checks.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;

public class CartShopComponent extends Component{

    /**
     * 是否编辑态
     */
    private boolean mIsEditStatus = false;// default false

    public boolean getEditStatus() {
        return mIsEditStatus;
    }

    /**
     * Only stores the flag; no listener or view is notified here.
     */
    public void setEditStatus(boolean isEdit) {
        this.mIsEditStatus = isEdit;
    }

    private PromotionComponent mPromotionComponent;

    public PromotionComponent getPromotionComponent() {
        return mPromotionComponent;
    }

    public void setPromotionComponent(PromotionComponent component) {
        this.mPromotionComponent = component;
    }

    private ShopComponent mShopComponent;

    public ShopComponent getShopComponent() {
        return mShopComponent;
    }

    public void setShopComponent(ShopComponent component) {
        this.mShopComponent = component;
    }

}
