package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * A goods row of the cart body: wraps the item component of the cart answer with the row's own
 * view state (edit state, last row of its bundle or group, the picture actually shown).
 */
public class CartGoodsComponent extends Component {

    private ItemComponent mItemComponent;
    private boolean mEditStatus = false;
    private boolean mIsLastOne = false;
    private boolean mIsLastOneInGroup = false;
    private String mRealPicUrl;

    public CartGoodsComponent(CartFrom from) {
        super(from);
    }

    public ItemComponent getItemComponent() {
        return mItemComponent;
    }

    public void setItemComponent(ItemComponent itemComponent) {
        this.mItemComponent = itemComponent;
    }

    public boolean getEditStatus() {
        return mEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        this.mEditStatus = editStatus;
    }

    public boolean getIsLastOne() {
        return mIsLastOne;
    }

    public void setIsLastOne(boolean isLastOne) {
        this.mIsLastOne = isLastOne;
    }

    public boolean getIsLastOneInGroup() {
        return mIsLastOneInGroup;
    }

    public void setIsLastOneInGroup(boolean isLastOneInGroup) {
        this.mIsLastOneInGroup = isLastOneInGroup;
    }

    public String getRealPicUrl() {
        return mRealPicUrl;
    }

    public void setRealPicUrl(String realPicUrl) {
        this.mRealPicUrl = realPicUrl;
    }
}
