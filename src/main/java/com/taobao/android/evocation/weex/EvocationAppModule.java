/*
 * Exposes a Weex JS method that opens the url from the parameter map through AppLink on the UI
 * thread and reports the outcome to the JS caller as a map holding a success flag and, on failure,
 * an error message. Each result is routed through WXSDKManager, addressed by this module's Weex
 * instance id together with the caller's callbackId.
 */
package com.taobao.android.evocation.weex;

import androidx.annotation.Keep;

import com.taobao.android.evocation.AppLink;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 模块：通过 AppLink 打开传入的 url，并把结果回调给 JS
 */
@Keep
public class EvocationAppModule extends WXModule {

    private static final String KEY_ERROR_MSG = "errorMsg";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_URL = "url";

    @JSMethod(uiThread = true)
    public void execute(Map<String, String> parameters, final String callbackId) {
        // A null map, or one without the url key, skips AppLink and answers at once with success
        // false; a key that is present but holds a null or empty value is still passed to AppLink.
        if (parameters != null && parameters.containsKey(KEY_URL)) {
            AppLink.toUri(mWXSDKInstance.getContext(), parameters.get(KEY_URL), new AppLink.Callback() {
                @Override
                public void onSuccess() {
                    Map<String, Object> result = new HashMap<>();
                    result.put(KEY_SUCCESS, true);
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                }

                @Override
                public void onFailure(String errorMsg) {
                    Map<String, Object> result = new HashMap<>();
                    result.put(KEY_SUCCESS, false);
                    result.put(KEY_ERROR_MSG, errorMsg);
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                }
            });
        } else {
            Map<String, Object> result = new HashMap<>();
            result.put(KEY_SUCCESS, false);
            result.put(KEY_ERROR_MSG, "url is empty");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
        }
    }
}
