/*
 * Exposes a tradePay bridge action that a mini-app page calls to start an Alipay payment. tradePay
 * checks the host activity and parameters, builds the order string from orderStr or tradeNO
 * through TradePayUtil, runs the Alipay SDK PayTask on it, and passes the result map to
 * handleStandardPayResult, which turns it into a JSON object for the page's callback. No state is
 * kept between calls, and the lifecycle hooks are empty.
 */
package com.alibaba.ariver.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

@SuppressWarnings("unused")
public class StdTradePayBridgeExtension implements BridgeExtension {


    public StdTradePayBridgeExtension(){

    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext,
                         @BindingParam(value = {"tradeNO"}) String tradeNo,
                         @BindingParam(value = {"orderStr"}) String orderStr,
                         @BindingNode(App.class) App node,
                         @BindingCallback final BridgeCallback bridgeCallback) {

        // A missing or finishing activity cannot host the payment UI that PayTask opens, so the
        // call ends with UNKNOWN_ERROR before any order string is built.
        final Activity activity = apiContext.getActivity();
        if (activity == null || activity.isFinishing()) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // At least one of the two parameters is needed; when both are set, orderStr wins and
        // tradeNO is ignored.
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNo)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // appId stays empty when no App node is bound, and both TradePayUtil builders then leave
        // the tinyapp bizcontext out.
        String appId = "";
        if (node != null) {
            appId = node.getAppId();
        }
        // 标准支付下单
        String payInfo = "";
        if (!TextUtils.isEmpty(orderStr)) {
            payInfo = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNo)) {
            payInfo = TradePayUtil.buildPayInfoStr(tradeNo, activity, appId, true, "");
        }

        // payV2 is synchronous: it returns only after the payment flow ends, handing back the
        // SDK's result map.
        PayTask payTask = new PayTask(activity);
        Map<String, String> resultMap = payTask.payV2(payInfo,  true);
        handleStandardPayResult(resultMap, bridgeCallback);

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Copies the code, result and memo that ResultInfo extracts into a JSON object, sending the
     * code under both resultCode and code, and adds a readable msg for each listed status code.
     */
    private void handleStandardPayResult(Map<String, String> payResult,
                                         BridgeCallback bridgeCallback) {
        if (payResult == null) {
            return;
        }

        ResultInfo resultInfo = new ResultInfo(payResult);
        JSONObject resultToH5 = new JSONObject();

        resultToH5.put("resultCode", resultInfo.code);
        resultToH5.put("code", resultInfo.code);
        resultToH5.put("result", resultInfo.result);
        resultToH5.put("memo", resultInfo.memo);

        // Success needs both code 9000 and a non-null result; a 9000 with a null result, like any
        // code not listed here, gets no msg key, but the object is still sent.
        if ("9000".equals(resultInfo.code) && resultInfo.result != null) {
            resultToH5.put("msg", "支付成功");
        } else if ("8000".equals(resultInfo.code)) {
            resultToH5.put("msg", "正在处理中");
        } else if ("6004".equals(resultInfo.code)) {
            resultToH5.put("msg", "未知支付结果");
        } else if ("6001".equals(resultInfo.code)) {
            resultToH5.put("msg", "取消支付");
        } else if ("4000".equals(resultInfo.code)) {
            resultToH5.put("msg", "支付订单失败");
        } else if ("6002".equals(resultInfo.code)) {
            resultToH5.put("msg", "网络连接出错");
        } else if ("4001".equals(resultInfo.code)) {
            resultToH5.put("msg", "支付参数错误");
        }
        bridgeCallback.sendJSONResponse(resultToH5);
    }

}
