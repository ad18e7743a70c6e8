package com.taobao.message.bridge.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

/**
 * Calls a registered WindVane plugin from script, without a web page: the plugin is made for this
 * module's context and its answer goes back through WXWindVaneCallBack as parsed JSON.
 */
public class WXWindVaneModule extends WXModuleMsg {

    /**
     * @param param JSON text {"class": plugin name, "method": its action, "data": parameters}; the
     *              answer, success or failure, goes to the one callback
     */
    @JSMethod
    public void call(String param, JSCallback callback) {
        JSONObject object = JSON.parseObject(param);
        String data = object.get("data") instanceof String ? object.getString("data") : JSON.toJSONString(object.get("data"));
        call2(object.getString("class") + "." + object.getString("method"), data, callback, callback);
    }

    /**
     * @param name "Plugin.action"
     */
    @JSMethod
    public void call2(String name, String param, JSCallback success, JSCallback failure) {
        final WXWindVaneCallBack succeed = new WXWindVaneCallBack(success, true);
        final WXWindVaneCallBack fail = new WXWindVaneCallBack(failure, true);
        int dot = name == null ? -1 : name.indexOf('.');
        WVApiPlugin plugin = dot > 0 ? WVPluginManager.createPlugin(name.substring(0, dot), getContext(), null) : null;
        if (plugin == null) {
            fail.fail(new WVResult(WVResult.NO_METHOD).toJsonString());
            return;
        }
        WVCallBackContext context = new WVCallBackContext(null) {
            @Override
            public void success(String data) {
                succeed.succeed(data);
            }

            @Override
            public void error(String data) {
                fail.fail(data);
            }
        };
        if (!plugin.execute(name.substring(dot + 1), TextUtils.isEmpty(param) ? "{}" : param, context)) {
            fail.fail(new WVResult(WVResult.NO_METHOD).toJsonString());
        }
    }
}
