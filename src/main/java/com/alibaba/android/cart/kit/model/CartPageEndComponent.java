package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * Marks the end of a loaded page of the cart body; always kept last.
 */
public class CartPageEndComponent extends Component {

    public CartPageEndComponent(CartFrom from) {
        super(from);
    }
}
