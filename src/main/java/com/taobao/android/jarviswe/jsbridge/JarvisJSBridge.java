/*
 * Exposes a WindVane JS bridge plugin that lets page scripts either run a Jarvis action or read
 * one cached key-value entry. execute parses the JSON params string for the given action and
 * checks the required fields. For addAction it hands the request to JarvisEngine.triggerAction
 * with a listener that answers through the callback later. For cacheValueForKey it answers at once
 * from WalleSharedKVStore. A true return means the call was accepted; missing or empty fields
 * report RET_PARAM_ERR through the callback and return false.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.tmall.android.dai.WalleSharedKVStore;

import java.util.Map;

public class JarvisJSBridge extends WVApiPlugin {
    /**
     * Hot-patch hook: when set, each method below that checks it forwards the call with its
     * arguments and skips the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Has no method names to route, so any call raises an InstantReloadException naming the method
     * and its hash code; sneakyThrow rethrows it unchecked.
     */
    public static Object ipc$super(JarvisJSBridge jarvisJSBridge, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/jarviswe/jsbridge/JarvisJSBridge"));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final String API_NAME = "JarvisJSBridge";

    /**
     * Dispatches on the action string. Only addAction and cacheValueForKey are handled, and any
     * other action returns false without touching the callback.
     */
    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        try {
            if (action != null && action.equals("addAction")) {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject == null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                } else if (!TextUtils.isEmpty(jsonObject.getString("pageName")) && !TextUtils.isEmpty(jsonObject.getString("eventName")) && (jsonObject.get("inputData") == null || jsonObject.get("inputData").getClass() == JSONObject.class)) {
                    String pageName = jsonObject.getString("pageName");
                    String eventName = jsonObject.getString("eventName");
                    JSONObject inputData = jsonObject.getJSONObject("inputData");
                    Map<String, Object> inputDataMap = inputData == null ? null : inputData.getInnerMap();
                    // Returns true as soon as the action is started; the outcome arrives later
                    // through notify or errorReport on this listener.
                    JarvisEngine.getInstance().triggerAction(pageName, eventName, inputDataMap, new DagResultListener() {
                        public static transient volatile IpChange $ipChange;

                        // Wraps the result under the action name, so action "x" with result "r"
                        // gives the data {"x": "r"}.
                        @Override // com.taobao.android.jarviswe.runner.DagResultListener
                        public void notify(String actionName, String result) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("notify.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, actionName, result});
                                return;
                            }
                            WVResult wrVerResult = new WVResult();
                            wrVerResult.addData(actionName, result);
                            callback.success(wrVerResult);
                        }

                        // Reports a failed action through callback.error, using the same
                        // actionName-to-result pairing as notify.
                        @Override // com.taobao.android.jarviswe.runner.DagResultListener
                        public void errorReport(String pageName, String actionName, String result) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("errorReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pageName, actionName, result});
                                return;
                            }
                            WVResult wrVerResult = new WVResult();
                            wrVerResult.addData(actionName, result);
                            callback.error(wrVerResult);
                        }
                    });
                    return true;
                } else {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
            } else if ("cacheValueForKey".equals(action)) {
                // A null params string is rejected before parsing.
                if (params == null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                JSONObject jsonObject2 = JSON.parseObject(params);
                // Both key and subKey must be non-empty. On failure the error is sent and control
                // falls through to the final return false.
                if (jsonObject2 == null || TextUtils.isEmpty(jsonObject2.getString("key")) || TextUtils.isEmpty(jsonObject2.getString("subKey"))) {
                    callback.error(WVResult.RET_PARAM_ERR);
                } else {
                    String value = WalleSharedKVStore.getValue(jsonObject2.getString("key"), jsonObject2.getString("subKey"));
                    WVResult resultVal = new WVResult();
                    resultVal.addData("result", value);
                    callback.success(resultVal);
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any exception, such as malformed JSON from parseObject, is only printed. The
            // callback is not called and false is returned.
            e.printStackTrace();
        }
        return false;
    }
}
