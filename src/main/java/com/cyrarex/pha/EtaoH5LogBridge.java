/*
 * Extends the H5 log bridge to capture first-screen-paint timings for pages served by the PHA
 * container. For the print_monitor_pageload action it looks up the PHA config for the reported url
 * and checks the PHA switch. When both match, a pre-rendered page stores the time in
 * PHAActivity.lastFSPTime, while a normal PHA load reports it against the manifest url. Other
 * actions, and any case that does not match, go to the parent bridge.
 */
package com.cyrarex.pha;

import telnenor.com.unwetaologger.H5PerformanceLogger;
import telnenor.com.unwpha.PHARouter;
import telnenor.com.unwpha.model.PHAItemInfo;
import telnenor.com.unwpha.ui.PHAActivity;
import telnenor.com.unwwindvane.etaojsbridge.H5LogBridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.utils.LogUtils;

public class EtaoH5LogBridge extends H5LogBridge {

    public static void register() {
        // Exposes this class to WindVane pages under the plugin name EtaoLog.
        WVPluginManager.registerPlugin("EtaoLog", EtaoH5LogBridge.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.equals("print_monitor_pageload", action)) {
            try {
                JSONObject paramJson = JSONObject.parseObject(params);
                if (paramJson.containsKey("url")) {
                    final String url = paramJson.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        final PHAItemInfo phaItemInfo = PHARouter.getCustomConfig(url);
                        if (phaItemInfo != null && PHAOptABSwitch.isOpenHuiChangPHA()) {
                            if (phaItemInfo.isPreRenderPHA()) {
                                // 来源为预渲染
                                PHAActivity.lastFSPTime = (long) paramJson.getDoubleValue("firstScreenPaint");
                                LogUtils.loge("EtaoH5LogBridge", "print_monitor_pageload  PHA.preload.fsp time=" + (long)paramJson.getDoubleValue("firstScreenPaint"));

                            } else if (phaItemInfo.isEnablePHA()){
                                // 来源普通加载
                                H5PerformanceLogger.monitorEndLoadWithUT(phaItemInfo.manifestUrl, (long)paramJson.getDoubleValue("firstScreenPaint"));
                                LogUtils.loge("EtaoH5LogBridge", "print_monitor_pageload  PHA.normal.fsp time=" + (long)paramJson.getDoubleValue("firstScreenPaint"));
                            }
                            // The action counts as handled once the config and switch match, even
                            // when the page is neither pre-rendered nor PHA-enabled, so the parent
                            // never sees it.
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        // Reached for other actions, for missing or empty urls, when there is no config or the
        // switch is closed, and after a parse error swallowed above.
        return super.execute(action, params, callback);
    }
}
