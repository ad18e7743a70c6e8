/*
 * Holds a title, a count and a has-invalid flag as one Component node. The count starts at 0 and
 * the flag at false, and all three are set and read through plain accessors.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class CartClearInvalidComponent extends Component{

    private String mTitle;
    private int mNum;

    private boolean mHasInvalid = false;

    public CartClearInvalidComponent() {
        mNum = 0;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean getHasInvalid() {
        return mHasInvalid;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setHasInvalid(Boolean isInvalid) {
        this.mHasInvalid = isInvalid;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

}
