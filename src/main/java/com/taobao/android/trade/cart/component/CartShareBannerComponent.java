/*
 * A cart list item carrying a share result; EtaoComposer removes every instance from the body when
 * the banner request is marked as failed.
 */
package com.taobao.android.trade.cart.component;

import com.taobao.sns.trace.CartShareResult;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class CartShareBannerComponent extends Component {

    public CartShareResult result;

    public CartShareBannerComponent(CartShareResult result) {
        super(CartFrom.DEFAULT_CLIENT);
        this.result = result;
    }

    public void setBannerData(CartShareResult result) {
        this.result = result;
    }
}
