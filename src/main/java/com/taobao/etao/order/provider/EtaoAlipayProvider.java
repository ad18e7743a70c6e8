/*
 * Handles payment and Alipay account binding for the purchase flow. invoke builds a cashier URL
 * from the order's next URL plus the session id and ttid. If the Alipay SDK can turn that URL into
 * order info, it pays on an IO thread and posts the return URL, result code and order id as an
 * event. Otherwise it opens the URL as an in-app page. bind registers a one-shot receiver for bind
 * success or failure broadcasts and then starts the bind with the sign data.
 */
package com.taobao.etao.order.provider;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.taobao.etao.order.event.EtaoOrderResultEvent;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.tao.purchase.definition.AlipayBinder;
import com.taobao.tao.purchase.definition.AlipayInvoker;
import com.taobao.tao.purchase.inject.Implementation;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@Implementation(singleton = true)
public class EtaoAlipayProvider implements AlipayInvoker, AlipayBinder {


    @Override
    public void invoke(Context context, JSONObject object) {
        String sid = Login.getSid();
        String ttid = ConfigDataModel.getInstance().getTtid();
        String unifiedPayUrl = object.getString("nextUrl");
        // Example: nextUrl "//host/pay?x=1", sid "S" and ttid "T" give
        // "//host/pay?x=1&sid=S&ttid=T&refer=tbc". A null nextUrl or sid becomes an empty string,
        // while a null ttid is formatted as "null".
        String buyParam = String.format(EtaoProviderConstants.BUY_URL_FMT, unifiedPayUrl == null ? "" : unifiedPayUrl,
            sid == null ? "" : sid, ttid);
        final String bizOrderId = object.getString("bizOrderId");
        final String signStr = object.getString("signStr");
        final String backUrl = object.getString("backUrl");
        String simplePay = object.getString("simplePay");
        final String unSuccessUrl = object.getString("unSuccessUrl");

        // The URL only becomes absolute when nextUrl starts with "//", since just the "https:"
        // scheme is added in front.
        String cashierUrl = "https:" + buyParam;
        // With a context that is not an activity, invoke does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            final PayTask task = new PayTask(activity);
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(cashierUrl);
            if (!TextUtils.isEmpty(orderInfo)) {
                // The pay call runs on the IO scheduler through subscribeOn. No item is ever
                // emitted, so subscribing only triggers the side effects inside call.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        H5PayResultModel result = task.h5Pay(orderInfo, true);
                        // No event is posted when the pay call returns no result or no return URL.
                        if (result != null && !TextUtils.isEmpty(result.getReturnUrl())) {
                            EtaoOrderResultEvent resultEvent = new EtaoOrderResultEvent(result.getReturnUrl(), result.getResultCode());
                            Uri uri = Uri.parse(result.getReturnUrl());
                            // Android's getQueryParameter throws on opaque URIs such as
                            // "mailto:x", so the order id is read only from hierarchical return
                            // URLs.
                            if (uri.isHierarchical()) {
                                resultEvent.orderId = uri.getQueryParameter("bizOrderId");
                            }
                            EventCenter.getInstance().post(resultEvent);
                        }
                    }

                }).subscribeOn(Schedulers.io()).subscribe();
            } else {
                // When no order info can be extracted, the cashier URL is opened through the app
                // router instead of the SDK.
                PageRouter.getInstance().gotoPage(cashierUrl);
            }
        }
    }

    @Override
    public void bind(Context context, JSONObject object) {
        // Returns silently when the payload, its "data" object or its "signData" is missing.
        if (object == null) {
            return;
        }
        JSONObject data = object.getJSONObject("data");
        if (data == null) {
            return;
        }
        String signData = data.getString("signData");
        if (signData == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(LoginAction.BIND_ALIPAY_SUCCESS.name());
            filter.addAction(LoginAction.BIND_ALIPAY_FAILED.name());
            // The receiver is registered before the bind starts, so a result broadcast sent during
            // the bind can reach it.
            LoginBroadcastHelper.registerLoginReceiver(context, new LoginBroadcastReceiver(), filter);
            Login.bindAlipay(EtaoProviderConstants.BIND_ALIPAY_BIZ_SCENE, signData);
        } catch (Throwable e) {
        }
    }

    /**
     * Unregisters itself on the first broadcast it receives, so the receiver from each bind call
     * handles one result and does nothing else.
     */
    private static class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginBroadcastHelper.unregisterLoginReceiver(context, this);
        }
    }

}
