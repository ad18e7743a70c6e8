/*
 * Serves container config values from the ariver_common_config group. Each lookup fetches the
 * whole group map through the IConfigProxy that RVProxy registers, then picks the key from it. No
 * state is kept between calls. String getters fall back to the caller's default when the group is
 * missing or the value is empty. The boolean getter turns text into true or false. The JSON
 * getters return null on any failure. One getConfig overload also subscribes the caller to later
 * group changes through OrangeConfig.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * config service implementation for RV. ariver_common_config is Orange group id.
 */
public class TriverRVConfigService implements RVConfigService {
    
    /**
     * Null by default, so each method runs its own body. Once it holds an IpChange, each method
     * hands its name signature and arguments to it and skips the rest.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public String getConfigWithProcessCache(String key, String defValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfigWithProcessCache.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, defValue});
        }
        // Starts from the default and replaces it only with a non-empty value. A key with an empty
        // value therefore gives defValue, just like a missing key or a missing group.
        String config = defValue;
        // The group map is requested again on every call, and this class holds no copy of it.
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (v != null) {
            String result = v.get(key);
            config = TextUtils.isEmpty(result) ? config : result;
        }
        return config;
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, defValue});
        }
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (v != null) {
            String result = v.get(key);
            // An empty or missing value for h5_jsApiCacheWhitelist yields a fixed fallback string
            // instead of defValue.
            if (TextUtils.equals(key, "h5_jsApiCacheWhitelist") && TextUtils.isEmpty(result)) {
                return "jsApi_systemInfo|xxx";
            }
            // This condition is false only for h5_jsApiCacheAllOpen with an empty value, which
            // falls through to "yes". Example: that key with value "no" returns "no", and with no
            // value returns "yes". Every other key returns its non-empty value or defValue.
            if (!TextUtils.equals(key, "h5_jsApiCacheAllOpen") || !TextUtils.isEmpty(result)) {
                RVLogger.e("TriverRVConfigService", key + ":" + result);
                return !TextUtils.isEmpty(result) ? result : defValue;
            }
            return "yes";
        }
        // Without a group map neither special case applies, so both special keys also get
        // defValue.
        return defValue;
    }

    @Nullable
    @Override
    public String getConfig(final String key, @Nullable String defValue, final OnConfigChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/kernel/common/service/RVConfigService$OnConfigChangeListener;)Ljava/lang/String;", new Object[]{this, key, defValue, listener});
        }
        // Keeps the caller's original default for the listener, because defValue is reassigned
        // below. Later updates with an empty value therefore report this default, not the value
        // read at registration.
        final String value = defValue;
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (listener != null) {
            // A new listener is registered on every call that passes a non-null listener. It reads
            // the group straight from OrangeConfig rather than through IConfigProxy.
            OrangeConfig.getInstance().registerListener(new String[]{"ariver_common_config"}, new OConfigListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigUpdate(String group, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, group, map});
                    } else if ("ariver_common_config".equals(group)) {
                        Map<String, String> vs = OrangeConfig.getInstance().getConfigs("ariver_common_config");
                        if (vs != null) {
                            String config = vs.get(key);
                            String config2 = TextUtils.isEmpty(config) ? value : config;
                            RVLogger.e("TriverRVConfigService", key + ":" + config2);
                            listener.onChange(config2);
                        }
                    }
                }
            }, true);
        }
        // The returned value comes from the map fetched before registration, whatever later
        // updates bring.
        if (v != null) {
            String result = v.get(key);
            RVLogger.e("TriverRVConfigService", key + ":" + result);
            defValue = !TextUtils.isEmpty(result) ? result : defValue;
        }
        return defValue;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("getConfigBoolean.(Ljava/lang/String;Z)Z", new Object[]{this, key, defValue});
        }
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (v != null) {
            String result = v.get(key);
            RVLogger.e("TriverRVConfigService", key + ":" + result);
            // Empty text counts as false; only a missing key or group returns defValue. "true"
            // must match exactly, while "yes" matches in any case. So "Yes" gives true and "TRUE"
            // gives false.
            if (result != null) {
                if ("true".equals(result) || "yes".equals(result.toLowerCase())) {
                    return true;
                }
                return false;
            }
            return defValue;
        }
        return defValue;
    }

    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getConfigJSONObject.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, key});
        }
        // Stays null when the group or key is missing, when the text is empty, or when parsing
        // throws. Parse errors are logged, not rethrown.
        JSONObject result = null;
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (v != null) {
            String output = v.get(key);
            RVLogger.e("TriverRVConfigService", key + ":" + output);
            if (!TextUtils.isEmpty(output)) {
                try {
                    result = JSONObject.parseObject(output);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONObject json parse error", e);
                }
            }
        }
        return result;
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getConfigJSONArray.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{this, key});
        }
        // Same rules as getConfigJSONObject, but the text must parse as an array.
        JSONArray result = null;
        Map<String, String> v = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (v != null) {
            String output = v.get(key);
            RVLogger.e("TriverRVConfigService", key + ":" + output);
            if (!TextUtils.isEmpty(output)) {
                try {
                    result = JSONArray.parseArray(output);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONArray json parse error", e);
                }
            }
        }
        return result;
    }

    /**
     * This class holds no cache, so without a dispatcher both this call and putConfigCache have no
     * effect.
     */
    @Override
    public void clearProcessCache() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearProcessCache.()V", new Object[]{this});
        }
    }

    @Override
    public void putConfigCache(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putConfigCache.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, value});
        }
    }
}
