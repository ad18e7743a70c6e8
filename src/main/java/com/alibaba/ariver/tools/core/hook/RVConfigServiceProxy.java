/*
 * Wraps the registered RVConfigService so that config reads can be replaced by values from
 * SwitchMockManager and reported to RVToolsManager as SWITCH operation messages.
 * replaceRVConfigService installs the proxy in RVProxy, and resetRVConfigService puts the wrapped
 * instance back. Both check for the proxy type, so repeated calls never nest proxies. In OFFLINE
 * start mode most getters pass straight to the real service. Otherwise each getter first asks
 * SwitchMockManager whether the key is intercepted, then dispatches the key, the returned value
 * and the default. The cache methods only delegate.
 */
package com.alibaba.ariver.tools.core.hook;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.switchmock.SwitchMockManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVConfigServiceProxy implements RVConfigService {
    private static final String TAG = "RVTools_ConfigProxy";

    /**
     * The service that was registered before the proxy; every read that no mock answers goes here,
     * and reset puts it back into RVProxy.
     */
    private RVConfigService mRealRVConfigService;

    /**
     * wrap the registered RVConfigService with this proxy
     */
    public static void replaceRVConfigService() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // Skipping an existing proxy keeps a second call from wrapping the proxy inside another
        // proxy; a null registration is left untouched.
        if (rvConfigService instanceof RVConfigServiceProxy) {
            // do nothing
        } else {
            if (rvConfigService != null) {
                RVProxy.set(RVConfigService.class, new RVConfigServiceProxy(rvConfigService));
            }
        }
    }

    /**
     * restore the normal RVConfigService instance
     */
    public static void resetRVConfigService() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // Only a proxy is unwrapped, so calling reset when no proxy is installed leaves the
        // registration unchanged.
        if (rvConfigService instanceof RVConfigServiceProxy) {
            RVProxy.set(RVConfigService.class, ((RVConfigServiceProxy) rvConfigService).getRealRVConfigService());
        }
    }

    /**
     * Private, so instances only come from replaceRVConfigService, which passes a non-null
     * service.
     */
    private RVConfigServiceProxy(RVConfigService rvConfigService) {
        mRealRVConfigService = rvConfigService;
    }

    public RVConfigService getRealRVConfigService() {
        return mRealRVConfigService;
    }

    @Override
    public void clearProcessCache() {
        mRealRVConfigService.clearProcessCache();
    }

    @Override
    public void putConfigCache(String key, String value) {
        mRealRVConfigService.putConfigCache(key, value);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        // Unlike the other getters this one ignores the start mode and sends no SWITCH message;
        // for an intercepted key the mocked string is returned and defaultValue is not used.
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            return SwitchMockManager.getInstance().getMockedString(key);
        } else {
            return mRealRVConfigService.getConfigWithProcessCache(key, defaultValue);
        }
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defaultValue) {
        // In OFFLINE mode the proxy is transparent: no mock lookup and no message.
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfig(key, defaultValue);
        } else {
            String value;
            if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
                value = SwitchMockManager.getInstance().getMockedString(key);
            } else {
                value = mRealRVConfigService.getConfig(key, defaultValue);
            }
            // The message carries the value actually returned, so a mock is reported as the
            // result, e.g. key k with mock "1" and default "0" sends {key:k, value:"1",
            // defaultValue:"0"}.
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject data = new JSONObject();
                data.put("key", key);
                data.put("value", value);
                data.put("defaultValue", defaultValue);
                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, data));
            }
            return value;
        }

    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defaultValue, OnConfigChangeListener listener) {
        // The real service is queried before the mode check, so the listener is handed on in every
        // mode; a mock then only replaces the returned value.
        String value = mRealRVConfigService.getConfig(key, defaultValue, listener);
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return value;
        }
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedString(key);
        }

        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", key);
            // A null or empty value is reported as an empty string, while the caller still
            // receives the value itself, null included.
            data.put("value", TextUtils.isEmpty(value) ? "" : value);
            data.put("defaultValue", defaultValue);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, data));
        }
        return value;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigBoolean(key, defaultValue);
        } else {
            boolean value;
            if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
                // A mocked boolean replaces both the real lookup and defaultValue.
                value = SwitchMockManager.getInstance().getMockedBoolean(key);
            } else {
                value = mRealRVConfigService.getConfigBoolean(key, defaultValue);
            }

            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject data = new JSONObject();
                data.put("key", key);
                data.put("value", value);
                data.put("defaultValue", defaultValue);
                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, data));
            }
            return value;
        }
    }


    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONObject(key);
        } else {
            JSONObject jsonObject;
            if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
                jsonObject = SwitchMockManager.getInstance().getMockedJSONObject(key);
            } else {
                jsonObject = mRealRVConfigService.getConfigJSONObject(key);
            }
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject data = new JSONObject();
                data.put("key", key);
                // A null result is reported as the string "{}" so the message always holds a
                // value, while the caller still gets null.
                data.put("value", jsonObject == null ? "{}" : jsonObject);
                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, data));
            }
            RVLogger.d(TAG, String.format("getConfigJSONObject, with key {%s}, with value{%s}", key, (jsonObject == null ? "null" : "")));
            return jsonObject;
        }
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONArray(key);
        } else {
            JSONArray jsonObject;
            if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
                jsonObject = SwitchMockManager.getInstance().getMockedJSONArray(key);
            } else {
                jsonObject = mRealRVConfigService.getConfigJSONArray(key);
            }
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject data = new JSONObject();
                data.put("key", key);
                // As with the JSON object getter, null is sent as "[]" but returned to the caller
                // as null.
                data.put("value", jsonObject == null ? "[]" : jsonObject);
                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, data));
            }
            return jsonObject;
        }
    }
}
