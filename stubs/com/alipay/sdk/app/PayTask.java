/* Stand-in for the payment SDK's PayTask (outside SDK): no payment can be made here. No page URL is taken for a cashier page, and every payment answers "6001" (cancelled) with no return URL, so callers treat the order as not paid. Only a test may change that, through setTestResult. */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_CANCELLED = "6001";

    private static volatile String sTestOrderInfo;
    private static volatile String sResultStatus = RESULT_CANCELLED;
    private static volatile String sReturnUrl;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: makes fetchOrderInfoFromH5PayUrl answer orderInfo for every URL, and every
     * payment answer resultStatus and returnUrl. Passing (null, "6001", null) restores the
     * default.
     */
    public static void setTestResult(String orderInfo, String resultStatus, String returnUrl) {
        sTestOrderInfo = orderInfo;
        sResultStatus = resultStatus;
        sReturnUrl = returnUrl;
    }

    /** The order info of a cashier page URL, or "" when the URL is no cashier page. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        String orderInfo = sTestOrderInfo;
        return orderInfo != null ? orderInfo : "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        H5PayResultModel result = new H5PayResultModel();
        result.setResultCode(sResultStatus);
        result.setReturnUrl(sReturnUrl);
        return result;
    }

    /** Returns false when the URL is no cashier page; otherwise pays and tells the callback. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        String orderInfo = fetchOrderInfoFromH5PayUrl(url);
        if (orderInfo.length() == 0) {
            return false;
        }
        H5PayResultModel result = h5Pay(orderInfo, showLoading);
        if (callback != null) {
            callback.onPayResult(result);
        }
        return true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(sResultStatus) ? "cancelled" : "");
        return result;
    }
}
