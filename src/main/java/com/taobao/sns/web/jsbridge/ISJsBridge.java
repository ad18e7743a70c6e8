/*
 * Registers each app JS bridge plugin in one call, timed by TraceLog begin and end markers.
 */
package com.taobao.sns.web.jsbridge;

import android.taobao.windvane.jsbridge.WVJsbridgeService;

import com.telnenor.union.util.TraceLog;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.MyJSBridgeAuthAopHandler;

/**
 * 各种定义好的jsbridge接口
 */
public class ISJsBridge
{
    public static void register() {
        TraceLog.begin("ISJsBridge_register");
        HybridJsBridge.register();
        EtaoJsBridge.register();
        H5FeedbackBridge.register();
        WVUIImagepreview.register();

        // The auth preprocessor is installed only when the WindVane whitelist flag is off, so with
        // the flag on, bridge calls skip this check.
        if (!EtaoInit.isOpenWindVaneWhiteList) {
            //各种定义好的jsbridge,加鉴权
            WVJsbridgeService.registerJsbridgePreprocessor(new MyJSBridgeAuthAopHandler());
        }

        TraceLog.end("ISJsBridge_register");
    }
}
