/*
 * Bridge API that starts a cashier payment and reports its result back to the calling mini app.
 * tradePay checks its inputs, reads the app id and a session id, builds the order string through
 * TradePayUtil, and registers a one-shot local broadcast receiver. It then starts the cashier
 * activity. The receiver is registered before the activity starts, so a result broadcast sent
 * during payment finds a listener. On a success or failure broadcast, handleProPayResult copies
 * the ResultInfo fields into JSON for the bridge callback; if that returns false, an error
 * broadcast goes out under "cash_desk_pay_result_action" instead.
 */
package com.alibaba.ariver.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

public class ProTradePayBridgeExtension implements BridgeExtension {

    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    private static final String ALIPAY_ORDER_STR = "order_info";

    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext,
                         @BindingParam("tradeNO") String tradeNO,
                         @BindingParam("orderStr") String orderStr,
                         @BindingNode(App.class) App app,
                         @BindingCallback BridgeCallback callback) {

        // The call is rejected only when both inputs are empty. If both are given, orderStr wins
        // and tradeNO is ignored.
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNO)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Without an App node, an empty app id is passed to TradePayUtil.
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }

        //获取 sid：优先取 cookie2，否则取登录 sid
        String sid = null;
        // An exception while reading cookies still falls back to the login sid. If that also fails,
        // sid may stay null and proCashierPay then sends an empty token.
        try {
            String sidString = "cookie2";
            CookieManager mgr = CookieManager.getInstance();
            String cookieStr = mgr.getCookie("taobao.com");
            if (cookieStr != null) {
                // Cookie pairs come back joined by "; ", so each piece is one name=value pair.
                String[] c = cookieStr.split("; ");
                for (String cookie : c) {
                    if (cookie.startsWith(sidString)) {
                        // "cookie2=" is 8 characters, so the piece "cookie2=abc123" gives sid
                        // "abc123".
                        sid = cookie.substring(8);
                        break;
                    }
                }
            }

            // This covers both a missing cookie string and a cookie string with no cookie2 pair.
            if (TextUtils.isEmpty(sid)) {
                sid = Login.getSid();
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(sid)) {
                try {
                    sid = Login.getSid();
                } catch (Exception ignored) {
                }
            }
        }

        if (!TextUtils.isEmpty(orderStr)) {
            // An existing order string only gets the app id added to its business context. A bare
            // trade number is turned into a full pay-info string that also uses the sid.
            orderStr = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNO)) {
            orderStr = TradePayUtil.buildPayInfoStr(tradeNO, apiContext.getAppContext(), appId, false, sid);
        }
        registerAlipayBroadcast(apiContext.getAppContext(), callback);
        proCashierPay(apiContext, orderStr, sid);
    }

    /***
     * 通过安卓原生方式调起支付宝收银台。
     */
    private void proCashierPay(ApiContext apiContext, String payOrderInfo, String tbsid) {
        Intent intent = new Intent();
        // This limits intent resolution to the host app's own package, so the ALIPAY_ACTION
        // activity must be declared there.
        intent.setPackage(apiContext.getAppContext().getPackageName());
        intent.setAction(ALIPAY_ACTION);
        // A null order becomes "", so the extra is always a String.
        intent.putExtra(ALIPAY_ORDER_STR, payOrderInfo == null ? "" : payOrderInfo);
        // The sid goes out as a JSON string in "extend_params", tagged with token type "tbsid"; a
        // null sid is sent as an empty token.
        JSONObject extendParams = new JSONObject();
        extendParams.put("user_token_type", "tbsid");
        extendParams.put("user_token", tbsid == null ? "" : tbsid);
        intent.putExtra("extend_params", extendParams.toString());

        apiContext.startActivity(intent);
    }

    /**
     * 注册广播监听支付宝支付结果
     */
    private void registerAlipayBroadcast(final Context context, final BridgeCallback callback) {
        final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        filter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregistering first makes the receiver handle only the first success or failure
                // broadcast. Each tradePay call registers its own fresh receiver.
                localBroadcast.unregisterReceiver(this);
                if (!handleProPayResult(context, intent, callback)) {
                    notifyPayResult(context, PayResult.RESULT_TYPE_ERROR, PayResult.ERROR_ALIPAY_CALLBACK_RESULT);
                }
            }
        };

        localBroadcast.registerReceiver(br, filter);
    }

    /**
     * 广播支付结果
     */
    public void notifyPayResult(Context context, int resultType, String resultMsg) {
        // The public overload sends null for both nextUrl and moreParams.
        notifyPayResult(context, resultType, resultMsg, null, null);
    }


    /**
     * 广播支付结果
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg, String nextUrl, String moreParams) {
        // Receivers of "cash_desk_pay_result_action" read resultType, resultMsg, nextUrl and
        // moreParams from the extras.
        Intent intent = new Intent();
        intent.setAction("cash_desk_pay_result_action");
        intent.putExtra("resultType", resultType);
        intent.putExtra("resultMsg", resultMsg);
        intent.putExtra("nextUrl", nextUrl);
        intent.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /***
     * 解析支付宝支付结果并回传给调用方
     */
    public boolean handleProPayResult(final Context context, Intent data, BridgeCallback callback) {
        // Returning false makes the receiver fall back to the error broadcast, and in that case
        // the bridge callback is not called.
        if (data == null) {
            return false;
        }
        if (data.getAction() == null) {
            return false;
        }
        // Fields that ResultInfo could not read stay null and are put into the JSON as null
        // values.
        final ResultInfo resultInfo = new ResultInfo(data);
        JSONObject result = new JSONObject();
        result.put("resultCode", resultInfo.code);
        result.put("result", resultInfo.result);
        result.put("memo", resultInfo.memo);
        result.put("extendInfo", resultInfo.extendIndo);
        result.put("openTime", resultInfo.openTime);
        result.put("netError", resultInfo.netError);
        callback.sendJSONResponse(result);
        return true;
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * There is nothing to set up or tear down. The class has only static constants, and each
     * payment's state lives in its own receiver.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

}
