/*
 * Receives Alipay SDK log entries as JSON objects and forwards each to EtaoUNWLogger's AliPay
 * logger.
 */
package com.taobao.etao.app.util;

import com.alipay.sdk.util.LogUtils;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.json.JSONObject;

public class AliPayLogCallback implements LogUtils.ISdkLogCallback {
    @Override
    public void add(JSONObject jsonObject) {
        EtaoUNWLogger.AliPay.alipaySdkLog(jsonObject);
    }
}
