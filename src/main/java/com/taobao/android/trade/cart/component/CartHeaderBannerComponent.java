/*
 * A cart list item wrapping header banner data, created with the default-client cart source. A
 * null constructor argument leaves mHeaderData null, and EtaoComposer checks for this type at the
 * head of the list.
 */
package com.taobao.android.trade.cart.component;

import com.taobao.android.trade.cart.CartBannerDataModel;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class CartHeaderBannerComponent extends Component {

    public CartBannerDataModel mHeaderData;

    public CartHeaderBannerComponent(CartBannerDataModel headerData) {
        super(CartFrom.DEFAULT_CLIENT);

        if (headerData != null) {
            mHeaderData = headerData;
        }
    }

    public void setHeaderData(CartBannerDataModel headerData) {
        mHeaderData = headerData;
    }
}
