/*
 * Implements the app's payment service for H5 payment URLs. payWithUrl takes the current activity
 * from the router and asks PayTask whether the URL carries order info. It then either opens the
 * URL as an ordinary page or lets PayTask run the payment. On a result with a return URL, it
 * builds a map of the return URL, result code, input URL and an order id taken from the return
 * URL's query. It then hands that map to the callback on the main thread.
 */
package com.telnenor.unwpay;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAlipay;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.PayCallBack;
import telnenor.com.unwbase.tools.ThreadUtils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class UNWPay implements IAlipay {
    @Override
    public void payWithUrl(final String url, final PayCallBack callBack) {
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            Activity activity = router.getCurrentActivity();
            if (activity != null){
                // PayTask is bound to the current activity, so payment runs only when an activity
                // exists; with none, the method returns without doing anything.
                final PayTask task = new PayTask(activity);
                String checkUrl = task.fetchOrderInfoFromH5PayUrl(url);
                // When PayTask extracts no order info, the URL is opened as a normal page and
                // callBack is never invoked.
                if (TextUtils.isEmpty(checkUrl)){
                    router.gotoPage(url);
                }else {
                    task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        /**
                         * 收银台页面回调,商户需要自行处理回调内容
                         *
                         * @param result 支付结果,请参考&nbsp;{@link H5PayResultModel}
                         */
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // Results with no return URL are dropped, and so is every result when
                            // callBack is null.
                            if (result != null && !TextUtils.isEmpty(result.getReturnUrl())) {
                                if (callBack != null) {
                                    final Map<String, String> data = new HashMap<>();
                                    data.put("url", result.getReturnUrl());
                                    data.put("resultCode", result.getResultCode());
                                    data.put("inputUrl", url);
                                    Uri uri = Uri.parse(result.getReturnUrl());
                                    // A non-hierarchical return URL such as mailto:a skips the
                                    // order-id lookup, which leaves orderId out of the map.
                                    if (uri.isHierarchical()) {
                                        // Lookup order is bizOrderId, then orderIds, else the
                                        // string "0" plus an error log; for example,
                                        // ?orderIds=12,34 yields orderId "12,34".
                                        String orderId = uri.getQueryParameter("bizOrderId");
                                        if (!TextUtils.isEmpty(orderId)) {
                                            data.put("orderId", orderId);
                                        } else {
                                            orderId = uri.getQueryParameter("orderIds");
                                            if (!TextUtils.isEmpty(orderId)) {
                                                data.put("orderId", orderId);
                                            } else {
                                                data.put("orderId", "0");
                                                PayLog.logError("paynull", result.getReturnUrl());
                                            }
                                        }
                                    }
                                    // Delivery is posted through ThreadUtils, so callBack runs on
                                    // the main thread whichever thread reports the result.
                                    ThreadUtils.runInMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.callBack(data);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // Only a missing router is logged here; a missing activity is not logged.
            PayLog.logError("payWithUrl", "url is null");
        }
    }

    @Override
    public void payWithNative(String orderId, PayCallBack callBack) {
    }

    @Override
    public void init() {
    }
}
