package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * Per-goods row model: the cart item it shows, whether its shop is in edit state, whether it is the last goods of
 * its shop, and the picture url the row finally loaded. Flags default to false; the item stays null until set.
 */
public class CartGoodsComponent extends Component {

    private ItemComponent mItemComponent;

    /**
     * 是否编辑态
     */
    private boolean mIsEditStatus = false;

    private boolean mIsLastOne = false;

    private String mRealPicUrl;

    public ItemComponent getItemComponent() {
        return mItemComponent;
    }

    public void setItemComponent(ItemComponent component) {
        this.mItemComponent = component;
    }

    public boolean getEditStatus() {
        return mIsEditStatus;
    }

    public void setEditStatus(boolean isEdit) {
        this.mIsEditStatus = isEdit;
    }

    public boolean getIsLastOne() {
        return mIsLastOne;
    }

    public void setIsLastOne(boolean isLastOne) {
        this.mIsLastOne = isLastOne;
    }

    public String getRealPicUrl() {
        return mRealPicUrl;
    }

    public void setRealPicUrl(String realPicUrl) {
        this.mRealPicUrl = realPicUrl;
    }
}
