/* Stand-in for the payment SDK's H5PayCallback (outside SDK): told the result of a payment started from a cashier page URL. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
