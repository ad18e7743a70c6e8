/*
 * A Component with no state of its own. Its class alone is what view holder lookup keys on.
 */
package com.alibaba.android.cart.kit.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The separator row after a bundle.
 */
public class CartBundleLineComponent extends Component {

    public CartBundleLineComponent() {
        super();
    }

    public CartBundleLineComponent(CartFrom from) {
        super(from);
    }
}
