/*
 * Carries a single tip string on a Component node, set and read through plain accessors and null
 * until set.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class CartPageEndComponent extends Component {

    String mTipString;

    public void setTipString(String tipString) {
        this.mTipString = tipString;
    }

    public String getTipString() {
        return mTipString;
    }

}
