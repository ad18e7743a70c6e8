/*
 * Keeps two plain values: whether invalid goods exist, and how many.
 */
package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The "clear invalid goods" row shown above the invalid goods, with their number.
 */
public class CartClearInvalidComponent extends Component {

    /**
     * These start at false and 0. Setting one does not update the other, so callers must keep them
     * in step.
     */
    private boolean mHasInvalid = false;
    private int mNum = 0;

    public CartClearInvalidComponent(CartFrom from) {
        super(from);
    }

    public boolean hasInvalid() {
        return mHasInvalid;
    }

    public void setHasInvalid(boolean hasInvalid) {
        this.mHasInvalid = hasInvalid;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        this.mNum = num;
    }
}
