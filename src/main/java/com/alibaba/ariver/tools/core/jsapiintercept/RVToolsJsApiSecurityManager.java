/*
 * Decides which JsApi calls made by a mini program may be reported to the IDE, and strips
 * sensitive request headers from what gets reported. A lazily created singleton reads two config
 * values when it is first built: a blacklist of JsApi names, read once, and a global switch, whose
 * later changes arrive through onChange. canNotifyIde combines the switch, a built-in list of
 * internal JsApis, an NBComponent prefix rule and the blacklist. removePrivateHeadersIfNeeded
 * returns request parameters with private headers filtered out.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 标识是否需要通知小程序运维平台
 */
@Keep
public class RVToolsJsApiSecurityManager implements RVConfigService.OnConfigChangeListener {
    private static final String LOG_TAG = "RVTools_RVToolsJsApiSecurityManager";

    /**
     * Config value read as a string; only "true" or "yes", in any letter case, turn reporting on,
     * and the default when it is unset is "false".
     */
    private static final String KEY_RVTOOLS_MOCK_JSAPI_GLOBAL = "ta_rvtools_jsapi_mock_global_switch";
    /**
     * Config value read as a JSON array of JsApi names; null or empty entries are skipped.
     */
    private static final String KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST = "ta_rvtools_jsapi_blklist";
    /**
     * 内置 jsApi 列表
     * 内置 jsApi 的调用属于小程序内部行为, 不应通知到运维平台
     */
    private static final Set<String> sInternalJsApiSet = new HashSet<>();

    /**
     * 调用黑名单列表, 即使符合 canNotifyIde 的前半部分, 但是黑名单列表中的 jsapi, 不会通知 ide 显示
     */
    private static final Set<String> sBlackJsApiSet = new HashSet<>();

    /**
     * volatile makes the instance built inside the synchronized block visible, fully constructed,
     * to threads that read it outside the lock.
     */
    private static volatile RVToolsJsApiSecurityManager sInstance;

    static {
        //  这一部分接口不能通知到远程 debugger
        sInternalJsApiSet.add("internalAPI");
        sInternalJsApiSet.add("remoteLog");
        sInternalJsApiSet.add("onAppPerfEvent");
        sInternalJsApiSet.add("trackerConfig");
        sInternalJsApiSet.add("getConfig4Appx");
        sInternalJsApiSet.add("setTabBar");
        sInternalJsApiSet.add("setTitle");
        sInternalJsApiSet.add("getTitleAndStatusbarHeight");
        sInternalJsApiSet.add("restorePullToRefresh");
        sInternalJsApiSet.add("showLoading");
        sInternalJsApiSet.add("hideLoading");
        sInternalJsApiSet.add("toast");
        sInternalJsApiSet.add("switchTab");
        sInternalJsApiSet.add("registerWorker");
        sInternalJsApiSet.add("handleLoggingAction");
        sInternalJsApiSet.add("setAppxVersion");
        sInternalJsApiSet.add("reportTinyData");
    }

    /**
     * 小程序是否启用了 JsApi 全局开关:
     * 当全局开关打开时, canNotifyIde 才可能返回 true
     */
    private AtomicBoolean mEnableNotifyIde = new AtomicBoolean(true);

    /**
     * The singleton makes this run once per process, so the static blacklist is filled once and is
     * not reloaded when its config changes; only the global switch gets later updates.
     */
    private RVToolsJsApiSecurityManager() {
        initBlackJsApiList();
        initGlobalSwitch();
    }

    public static RVToolsJsApiSecurityManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiSecurityManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiSecurityManager();
                }
            }
        }
        return sInstance;
    }

    private void initBlackJsApiList() {
        JSONArray array = RVProxy.get(RVConfigService.class).getConfigJSONArray(KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST);
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                String jsApi = array.getString(i);
                if (!TextUtils.isEmpty(jsApi)) {
                    sBlackJsApiSet.add(jsApi);
                }
            }

        }
    }

    private void initGlobalSwitch() {
        // Passing this as the listener lets later changes to the switch arrive in onChange; the
        // field's initial true is overwritten here before any caller can read it.
        String switchStr = RVProxy.get(RVConfigService.class).getConfig(KEY_RVTOOLS_MOCK_JSAPI_GLOBAL, "false", this);
        mEnableNotifyIde.set("true".equalsIgnoreCase(switchStr) || "yes".equalsIgnoreCase(switchStr));
    }

    /**
     * 判断调用时，是否将 jsApi 数据传递给 IDE
     *
     * @param nativeCallContext 需要判断是否通知 IDE 的 jsapi
     * @return true 证明应该通知 IDE，false 表示不予理睬
     */
    public boolean canNotifyIde(NativeCallContext nativeCallContext) {
        // Checks run in order: switch, then the internal and NBComponent rule, then the blacklist.
        // With the switch on, "getLocation" not blacklisted gives true, "showLoading" gives false
        // as an internal JsApi, and "NBComponent.render" gives false by prefix.
        if (!isGlobalSwitchOn()) {
            //全局开关未打开
            return false;
        }
        boolean canNotify = isUserJsApiCall(nativeCallContext) && !isBlackListJsApi(nativeCallContext);
        if (canNotify) {
            RVLogger.d(LOG_TAG, "can notify ide, for jsapi=" + nativeCallContext.getName());
        }
        return canNotify;
    }


    /**
     * 判断是否是用户调用的 jsApi，防止返回一些内部数据到 IDE
     */
    public boolean isUserJsApiCall(NativeCallContext nativeCallContext) {
        // The name must be non-null, since startsWith is called on it; the prefix check is
        // case-sensitive and the set lookup needs an exact match.
        String jsApiName = nativeCallContext.getName();
        //NBComponent 的消息全部不允许通知 Ide
        if (jsApiName.startsWith("NBComponent")) {
            return false;
        }
        return !sInternalJsApiSet.contains(jsApiName);
    }




    /**
     * 判断 jsApi 是否存在黑名单中，如果存在黑名单中，则不会将数据通知到远程调试器
     */
    private boolean isBlackListJsApi(NativeCallContext nativeCallContext) {
        String jsApiName = nativeCallContext.getName();
        return sBlackJsApiSet.contains(jsApiName);
    }

    @Override
    public void onChange(String s) {
        // Uses the same parsing as initGlobalSwitch, so "YES" enables reporting and any other
        // value, including null, disables it.
        mEnableNotifyIde.set("true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s));
    }

    private boolean isGlobalSwitchOn() {
        return mEnableNotifyIde.get();
    }

    public JSONObject removePrivateHeadersIfNeeded(String jsApiName, JSONObject params) {
        // Only these two names, compared case-insensitively, get filtering; other JsApis get back
        // the same params object. For these two names, params must be non-null.
        if (!"httpRequest".equalsIgnoreCase(jsApiName) && !"request".equalsIgnoreCase(jsApiName)) {
            return params;
        }
        // Headers may arrive as a list of objects or as one object; any other type, or no headers,
        // returns params unchanged.
        Object headers = params.get("headers");
        if (headers instanceof JSONArray) {
            return handleArrayHeaders(params, (JSONArray) headers);
        } else if (headers instanceof JSONObject) {
            return handleJsonObjectHeaders(params, (JSONObject) headers);
        }
        return params;
    }

    private JSONObject handleArrayHeaders(JSONObject params, JSONArray headers) {
        if (headers != null && headers.size() > 0) {
            // Both params and the header array are cloned before removal, so the caller's objects
            // keep their headers, and the filtered copy replaces "headers" in the cloned params. A
            // null or empty array returns the original params.
            params = (JSONObject) params.clone();
            JSONArray headerArr = (JSONArray) headers.clone();
            params.put("headers", headerArr);
            Iterator<Object> it = headerArr.iterator();
            while (it.hasNext()) {
                Object header = it.next();
                // An element is dropped whole if any of its keys is private, so
                // [{"Cookie":"a"},{"Accept":"b"}] becomes [{"Accept":"b"}]; elements that are not
                // JSON objects are kept.
                if (isPrivateHeader(header)) {
                    it.remove();
                }
            }
        }
        return params;
    }

    private JSONObject handleJsonObjectHeaders(JSONObject params, JSONObject headers) {
        if (headers != null && !headers.isEmpty()) {
            // Cloned as in the array case, so {"Referer":"x","Content-Type":"y"} yields a new
            // params holding {"Content-Type":"y"} while the passed objects stay as they were.
            params = (JSONObject) params.clone();
            JSONObject safeHeaders = (JSONObject) headers.clone();
            for (String key : headers.keySet()) { //遍历原 headers，从副本中删除，避免 ConcurrentModificationException
                if (isPrivateHeaderKey(key)) {
                    safeHeaders.remove(key);
                }
            }
            params.put("headers", safeHeaders);
        }
        return params;
    }

    private boolean isPrivateHeader(Object header) {
        if (header instanceof JSONObject) {
            for (String key : ((JSONObject) header).keySet()) {
                if (isPrivateHeaderKey(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching is by prefix in any letter case. "Cookie2" and "cookie" both match. Null or
     * empty keys are never private.
     */
    private boolean isPrivateHeaderKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "COOKIE" becomes
        // "cookie" on every device.
        key = key.toLowerCase(Locale.ROOT);
        if (key.startsWith("su584")) {
            return true;
        } else if (key.startsWith("x-release-type")) {
            return true;
        } else if (key.startsWith("x-ldcid-level")) {
            return true;
        } else if (key.startsWith("x-user-group")) {
            return true;
        } else if (key.startsWith("referer")) {
            return true;
        } else if (key.startsWith("cookie")) {
            return true;
        } else if (key.startsWith("set-cookie")) {
            return true;
        }
        return false;
    }
}
