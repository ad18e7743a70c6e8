/*
 * Holds weak-network delay configurations per app id and page URL, and answers for each JSAPI call
 * whether a delay config applies. Configs arrive as WebSocket messages once init has registered a
 * handler in network start mode, or through parseConfigFromAssistant, and either path replaces the
 * whole page map of the target app. findJsApiExecuteDelayConfig filters by caller role, current
 * app id and exact current page URL before passing the call to that page's config. unInit drops
 * the current app's entry.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
/**
 * 弱网测试
 */
public class RVToolsJsApiExecuteDelayManager {

    public static final String LOG_TAG = "RVTools_DelayManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RVToolsJsApiExecuteDelayManager sInstance;

    /**
     * key1: appId, value1: {key2: pageUrl, value2: 当前页面JsApiExecuteDelayConfig}
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>> mJsApiExecuteDelayConfigMap;

    private RVToolsJsApiExecuteDelayManager() {
        // As a ConcurrentHashMap the outer map rejects null app ids: put, get, containsKey and
        // remove throw NullPointerException on a null key. Inner page maps are built completely
        // before being put and this class does not change them afterwards.
        mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();
    }

    public static RVToolsJsApiExecuteDelayManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiExecuteDelayManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiExecuteDelayManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // The handler is registered only in network start mode; in other modes configs reach this
        // manager through the public parse methods.
        if(toolsManager.getStartMode() == RVToolsStartMode.NETWORK){
            toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_EXECUTE_DELAY_CONFIG, new ResponseHandler() {

                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String responseStr) {
                    // Each config message is parsed and applied straight away on whatever thread
                    // delivers it.
                    BaseResponse response = BaseResponse.parseFromMessage(responseStr);
                    parseJsApiExecuteDelayConfig(response);
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * Builds a fresh page map from the jsApiDelayConfig array and swaps it in for the response's
     * app id, discarding that app's earlier pages. Entries that share a page URL overwrite each
     * other, so the last one wins.
     */
    public void parseJsApiExecuteDelayConfig(BaseResponse response) {
        String appId = response.getAppId();
        JSONArray jsonArray = response.getData().getJSONArray("jsApiDelayConfig");
        final String jsApiDelayConfigStr = jsonArray.toJSONString();
        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: " + appId + ", config value: " + jsApiDelayConfigStr);
        Map<String, JsApiExecuteDelayConfig> jsApiExecuteDelayConfigMap = new HashMap<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject delayConfigObj = jsonArray.getJSONObject(i);
            JsApiExecuteDelayConfig jsApiExecuteDelayConfig = new JsApiExecuteDelayConfig(delayConfigObj);
            jsApiExecuteDelayConfigMap.put(jsApiExecuteDelayConfig.getPageUrl(), jsApiExecuteDelayConfig);
        }
        mJsApiExecuteDelayConfigMap.put(appId, jsApiExecuteDelayConfigMap);
    }

    public void unInit() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        mJsApiExecuteDelayConfigMap.remove(appId);
    }

    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        // Early exit when no app has any config, before the tools manager is consulted.
        if (mJsApiExecuteDelayConfigMap.size() <= 0) {
            return JsApiDelayResult.notDelay();
        }

        // Permission is checked before the app lookup, so restricted roles get no delay for
        // non-network APIs regardless of config.
        if (!hasPermission(context)) {
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + context.getName());
            return JsApiDelayResult.notDelay();
        }

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        if (!mJsApiExecuteDelayConfigMap.containsKey(appId)) {
            return JsApiDelayResult.notDelay();
        }
        String currentPageUrl = toolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig> delayConfigMap = mJsApiExecuteDelayConfigMap.get(appId);
        if (delayConfigMap == null) {
            return JsApiDelayResult.notDelay();
        }
        // Page lookup is an exact string match on the current page URL, so any difference in query
        // or fragment means no delay.
        if (!delayConfigMap.containsKey(currentPageUrl)) {
            RVLogger.d(LOG_TAG, "no config found for page= " + currentPageUrl);
            return JsApiDelayResult.notDelay();
        }
        JsApiExecuteDelayConfig delayConfig = delayConfigMap.get(currentPageUrl);
        if (delayConfig == null) {
            return JsApiDelayResult.notDelay();
        }
        // The page config makes the final decision for this call.
        return delayConfig.findJsApiExecuteDelayConfig(context);
    }

    /**
     * 从小助手获取配置
     */
    public void parseConfigFromAssistant(JSONObject config) {
        // Applies to the page open at the time of the call and replaces every page config the
        // current app had.
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        String currentPageUrl = toolsManager.getCurrentPageUrl();
        JsApiExecuteDelayConfig delayConfig = new JsApiExecuteDelayConfig(config);
        Map<String, JsApiExecuteDelayConfig> jsApiExecuteDelayConfigMap = new HashMap<>();
        jsApiExecuteDelayConfigMap.put(currentPageUrl, delayConfig);
        mJsApiExecuteDelayConfigMap.put(appId, jsApiExecuteDelayConfigMap);
    }

    private boolean hasPermission(NativeCallContext context) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        Role role = toolsManager.getRole();
        // Third-party roles may only have the five network-style APIs below delayed, compared
        // ignoring case; every other role may have any API delayed.
        if (role == Role.THIRD_PART_USER || role == Role.THIRD_PART_KEY_USER) {
            String jsApiName = context.getName();
            boolean hasPermission =
                    "httpRequest".equalsIgnoreCase(jsApiName) ||
                            "request".equalsIgnoreCase(jsApiName) ||
                            "sendMtop".equalsIgnoreCase(jsApiName) ||
                            "mtop".equalsIgnoreCase(jsApiName) ||
                            "rpc".equalsIgnoreCase(jsApiName);
            return hasPermission;
        }
        return true;
    }
}
