/*
 * Starts an Alipay payment from server-returned order data and routes the user to a result page
 * afterwards. pay first tries a direct navigation to an overrideUrl carried in the data. Otherwise
 * it builds a payment URL from nextUrl plus the login session id and ttid, and hands that URL to
 * the IAlipay service. The payment callback feeds payBack, which logs the outcome and opens either
 * the configured success page or the failure page, then finishes the host Activity.
 * registerLoginBroadcast separately listens once for the bind-success or bind-failure broadcasts.
 */
package com.telnenor.order.pay;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAlipay;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.PayCallBack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.log.OrderLog;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Des:对alipay的封装
 */
public class Alipay {
    /**
     * Fallback success page used by getPaySuccessUrl when no IOrange service exists or its
     * configured value is empty.
     */
    public static final String ALIPAY_SUCCESS_URL = "https://mos.m.taobao.com/etao/paycomplete";

    /**
     * 拉起支付宝
     *
     * @param context 传入的context，注意传入的是Activity，因为需要关闭Activity
     * @param bizData 后台返回的数据
     */
    public static void pay(Context context, JSONObject bizData) {
        // When bizData carries a non-empty overrideUrl, navigating there replaces the Alipay call
        // entirely, and the Activity is not finished on this path.
        if (navToOverrideUrl(context, bizData)) {
            return;
        }

        String sid = Login.getSid();
        String ttid = UNWManager.getInstance().getService(IAppEnvironment.class).getTTid();
        String nextUrl = bizData.getString("nextUrl");
        // Null nextUrl and sid are turned into empty strings because String.format would otherwise
        // write the text "null" into the URL.
        if (nextUrl == null) {
            nextUrl = "";
        }
        if (sid == null) {
            sid = "";
        }
        // Example: nextUrl "//h/p?a=1", sid "s" and ttid "t" give
        // "//h/p?a=1&sid=s&ttid=t&refer=tbc", which then gets "https:" prepended below.
        String url = String.format("%s&sid=%s&ttid=%s&refer=tbc", nextUrl, sid, ttid);
        // Captured as final so the anonymous callback can pass it to payBack.
        final String orderId = bizData.getString("bizOrderId");

        OrderLog.logInfo("alipay", "begin pay");
        IAlipay alipay = UNWManager.getInstance().getService(IAlipay.class);
        // A protocol-relative URL, one with no scheme, is given an https scheme.
        if (url != null && !url.startsWith("http")) {
            url = "https:" + url;
        }
        // With no IAlipay service registered, nothing is launched, no callback runs and the
        // Activity stays open.
        if (alipay != null) {
            alipay.payWithUrl(url, new PayCallBack() {

                @Override
                public void callBack(Map<String, String> result) {
                    // Only a non-null result runs payBack and closes the Activity, so the order
                    // page is left only after the result page has been opened.
                    if (result != null) {
                        OrderLog.logInfo("alipay", "pay back", result);
                        payBack(result, orderId);

                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only after navigating; null bizData or context, or an empty overrideUrl,
     * returns false so pay continues with the Alipay path.
     */
    private static boolean navToOverrideUrl(Context context, JSONObject bizData) {
        if (bizData == null || context == null) {
            return false;
        }

        String overrideUrl = bizData.getString("overrideUrl");
        if (TextUtils.isEmpty(overrideUrl)) {
            return false;
        } else {
            Bundle extras = new Bundle();
            JSONObject jsonObject = bizData;
            Set<String> keys = jsonObject.keySet();

            // Every top-level field of bizData is passed to the target page as a string extra.
            for (String key : keys) {
                extras.putString(key, jsonObject.getString(key));
            }

            AliNavServiceFetcher.getNavService().from(context).withExtras(extras).toUri(overrideUrl);
            return true;
        }
    }

    /**
     * alipay回调数据的处理
     *
     * @param result  alipay返回的数据，里面有成功失败标志
     * @param orderId 订单id
     */
    public static void payBack(@NonNull Map<String, String> result, String orderId) {
        // resultCode decides the outcome; msg and url are only logged on failure.
        String resultCode = result.get("resultCode");
        String msg = result.get("msg");
        String url = result.get("url");
        String payFailUrl = OrderOrange.getInstance().getPayFail();
        // Only the exact code "9000" counts as success; any other code, including a missing one,
        // takes the failure branch.
        if (!"9000".equals(resultCode)) {
            //支付失败
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("url", url);
            extraParams.put("msg", msg);
            UNWManager.getInstance().getLogger().error("alipay", "result", "resultCode:" + resultCode, resultCode,
                    "pay", extraParams);
        } else {
            //支付成功
            UNWManager.getInstance().getLogger().success("alipay", "result");
            Uri uri = Uri.parse(getPaySuccessUrl());
            if (uri != null) {
                Uri.Builder uriBuilder = uri.buildUpon();
                // Example: success URL "…/paycomplete" and orderId "123" become
                // "…/paycomplete?orderId=123".
                uriBuilder.appendQueryParameter("orderId", orderId);
                Uri builtUri = uriBuilder.build();
                if (builtUri != null) {
                    // If the URI cannot be built, payFailUrl remains the target even on success.
                    payFailUrl = builtUri.toString();
                }
            }
        }
        // Both branches end in exactly one navigation, to the failure page from OrderOrange or to
        // the success URL.
        UNWManager.getInstance().getService(IRouter.class).gotoPage(payFailUrl);
    }

    public static String getPaySuccessUrl() {
        // Reads the success page from the "orderConfig" group, key "paySuccessUrl", and treats an
        // empty value as unset.
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            String url = iOrange.getConfig("orderConfig", "paySuccessUrl", "");
            if (TextUtils.isEmpty(url)) {
                url = ALIPAY_SUCCESS_URL;
            }
            return url;
        }
        return ALIPAY_SUCCESS_URL;
    }

    /**
     * Adds each entry as a query parameter on a fixed base URI, skipping entries whose key or
     * value is empty; for example {a:"1", b:""} adds only a=1.
     */
    private static Uri.Builder getBuilder(Map<String, String> params) {
        Uri parseUri = Uri.parse("http://d.m.taobao.com/goAlipay.htm");
        Uri.Builder builder = parseUri.buildUpon();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder = builder.appendQueryParameter(key, value);
            }
        }

        return builder;
    }

    public static void registerLoginBroadcast(Context context, JSONObject bizData) {
        // Registration happens only when bizData.data.signData is present; any missing level
        // returns silently.
        if (bizData == null) {
            return;
        }
        JSONObject data = bizData.getJSONObject("data");
        if (data == null) {
            return;
        }
        String signData = data.getString("signData");
        if (signData == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BIND_ALIPAY_SUCCESS");
            filter.addAction("BIND_ALIPAY_FAILED");
            // Registering on the application context keeps the receiver independent of the
            // Activity; any failure to register is swallowed.
            context.getApplicationContext().registerReceiver(new LoginBroadcastReceiver(), filter);
        } catch (Throwable ignore) {
        }
    }

    /**
     * The private constructor means only Alipay creates instances.
     */
    public static class LoginBroadcastReceiver extends BroadcastReceiver {
        private LoginBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself on the first broadcast of either action, so each
            // registration handles exactly one broadcast.
            context.unregisterReceiver(this);
            Bundle bundle = new Bundle();
            bundle.putString("OrderListType", "WAIT_TO_PAY");
        }
    }
}
