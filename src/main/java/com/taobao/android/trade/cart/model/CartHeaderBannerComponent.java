/*
 * Cart list component that carries a header banner's data model, set either when it is built or
 * later through the setter.
 */
package com.taobao.android.trade.cart.model;

import com.taobao.sns.headerbanner.HeaderBannerDataModel;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class CartHeaderBannerComponent extends Component {

    public HeaderBannerDataModel mHeaderData;

    public CartHeaderBannerComponent(HeaderBannerDataModel model) {
        // A null model leaves mHeaderData at its default null, so callers must null-check it
        // before use.
        if (null != model) {
            mHeaderData = model;
        }
    }

    public void setHeaderData(HeaderBannerDataModel mHeaderData) {
        this.mHeaderData = mHeaderData;
    }
}
