package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The shop header row of a bundle in the cart body: wraps the shop component of the cart answer.
 */
public class CartShopComponent extends Component {

    private ShopComponent mShopComponent;
    private boolean mEditStatus = false;

    public CartShopComponent(CartFrom from) {
        super(from);
    }

    public ShopComponent getShopComponent() {
        return mShopComponent;
    }

    public void setShopComponent(ShopComponent shopComponent) {
        this.mShopComponent = shopComponent;
    }

    public boolean getEditStatus() {
        return mEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        this.mEditStatus = editStatus;
    }
}
