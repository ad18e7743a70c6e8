/*
 * Exposes three script-callable methods to Weex under the module name "privacyManager". Each
 * passes the hosting page's Context and the raw parameter string to a per-instance PluginCore, and
 * routes its IPluginCallback results back to the script's success or error JSCallback.
 * registerSelf must have succeeded before scripts can reach the module; a static AtomicBoolean,
 * checked and set under the class lock, turns later calls into logged no-ops.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApWeexModule extends WXModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Result codes that PluginCore reports with, in the order the constructor below takes them:
     * success, parameter error, failure.
     */
    public static final String RET_FAILED = "WX_FAILED";
    public static final String RET_PARAM_ERR = "WX_PARAM_ERR";
    public static final String RET_SUCCESS = "WX_SUCCESS";
    /**
     * Shared by all instances and set only after WXSDKEngine.registerModule returns without a
     * WXException, so a failed attempt leaves it false and a later call tries again.
     */
    private static AtomicBoolean hasRegistered = new AtomicBoolean(false);
    /**
     * Each module instance owns its own PluginCore, and all three script methods route through it.
     */
    private PluginCore pluginCore = new PluginCore("WX_SUCCESS", "WX_PARAM_ERR", "WX_FAILED");

    /**
     * Synchronized so two threads cannot both read hasRegistered as false and register the module
     * twice; the AtomicBoolean alone does not cover the gap between get and set.
     */
    public static synchronized void registerSelf() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerSelf.()V", new Object[0]);
        } else if (hasRegistered.get()) {
            ApLog.d("ApWeexModule", "already registered");
        } else {
            try {
                WXSDKEngine.registerModule("privacyManager", ApWeexModule.class);
                hasRegistered.set(true);
                ApLog.d("ApWeexModule", "registered");
            } catch (WXException e) {
                // The exception is printed and swallowed, so the catch in
                // ApPluginManager.registerWeexPlugin only ever sees other throwables.
                e.printStackTrace();
            }
        }
    }

    /**
     * Invoked from Weex script; mWXSDKInstance is the Weex instance hosting this module and
     * supplies the Context. paramStr is handed to PluginCore unparsed.
     */
    @JSMethod
    public void openAuthSettings(String paramStr, final JSCallback successCallback, final JSCallback errorCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openAuthSettings.(Ljava/lang/String;Lcom/taobao/weex/bridge/JSCallback;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, paramStr, successCallback, errorCallback});
            return;
        }
        // The anonymous IPluginCallback captures the two final JSCallbacks; PluginCore chooses
        // onSuccess or onError, and the result map passes through unchanged.
        this.pluginCore.openAuthSettings(this.mWXSDKInstance.getContext(), paramStr, new IPluginCallback() {
            public static transient volatile IpChange $ipChange;

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onSuccess(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onSuccess.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = successCallback;
                // A script may omit either callback; when it is null the result map is dropped
                // without notice.
                if (callback != null) {
                    callback.invoke(map);
                }
            }

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onError(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onError.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = errorCallback;
                if (callback != null) {
                    callback.invoke(map);
                }
            }
        });
    }

    /**
     * Same bridging as openAuthSettings, but asks PluginCore for the current authorization status
     * instead.
     */
    @JSMethod
    public void requestAuthStatus(String paramStr, final JSCallback successCallback, final JSCallback errorCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestAuthStatus.(Ljava/lang/String;Lcom/taobao/weex/bridge/JSCallback;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, paramStr, successCallback, errorCallback});
            return;
        }
        this.pluginCore.requestAuthStatus(this.mWXSDKInstance.getContext(), paramStr, new IPluginCallback() {
            public static transient volatile IpChange $ipChange;

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onSuccess(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onSuccess.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = successCallback;
                // Null check as in openAuthSettings: a missing success callback drops the status
                // map.
                if (callback != null) {
                    callback.invoke(map);
                }
            }

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onError(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onError.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = errorCallback;
                if (callback != null) {
                    callback.invoke(map);
                }
            }
        });
    }

    /**
     * Same bridging again, this time asking PluginCore to request the authorization itself.
     */
    @JSMethod
    public void requestAuth(String paramStr, final JSCallback successCallback, final JSCallback errorCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestAuth.(Ljava/lang/String;Lcom/taobao/weex/bridge/JSCallback;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, paramStr, successCallback, errorCallback});
            return;
        }
        this.pluginCore.requestAuth(this.mWXSDKInstance.getContext(), paramStr, new IPluginCallback() {
            public static transient volatile IpChange $ipChange;

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onSuccess(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onSuccess.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = successCallback;
                if (callback != null) {
                    callback.invoke(map);
                }
            }

            @Override // com.alibaba.wireless.aliprivacyext.plugins.IPluginCallback
            public void onError(Map<String, Object> map) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onError.(Ljava/util/Map;)V", new Object[]{this, map});
                    return;
                }
                JSCallback callback = errorCallback;
                // A missing error callback means the script never learns that the request failed.
                if (callback != null) {
                    callback.invoke(map);
                }
            }
        });
    }

    // Instant-reload hook for super calls; no super method is dispatched here, so every name fails.
    public static Object ipc$super(ApWeexModule module, String name, Object... args) {
        try {
            name.hashCode();
            // The message carries both the name and its hash code so the unmatched lookup can be
            // identified.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/wireless/aliprivacyext/plugins/ApWeexModule"));
        } catch (Throwable thrown) {
            // Catches the InstantReloadException thrown just above and passes it on unchanged
            // through rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // as it is. The RuntimeException return type lets callers write throw rethrow$(...), which
        // satisfies the compiler's flow checks.
        throw (T) thrown;
    }
}
