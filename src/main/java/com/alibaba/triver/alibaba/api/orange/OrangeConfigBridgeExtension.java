/*
 * Looks up one key in a named config group through the IConfigProxy obtained from RVProxy and
 * returns the result as a JSON object with a single "value" field. Each method first reads the
 * static $ipChange field. When it holds an IpChange, the call is handed to ipc$dispatch with a
 * method signature string and the arguments, and the local body is skipped. Otherwise the two
 * lifecycle methods do nothing and permit returns null.
 */
package com.alibaba.triver.alibaba.api.orange;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class OrangeConfigBridgeExtension implements BridgeExtension {
    /**
     * Static, so a value set here redirects calls on every instance; each method copies it into a
     * local so the check and the dispatch use the same reference.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Permission) ipChange.ipc$dispatch("permit.()Lcom/alibaba/ariver/kernel/api/security/Permission;", new Object[]{this});
        }
        return null;
    }

    @ActionFilter
    @AutoCallback
    public JSONObject orange(@BindingParam("group") String group, @BindingParam("key") String key) {
        // Starts empty so that a missing group map, a null or empty value, or a thrown exception
        // all give "value": "" rather than null.
        String res = "";
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Any exception from the proxy lookup or the map read is caught below and leaves
                // res as the empty string.
                Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup(group);
                if (configs != null) {
                    String value = configs.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        res = value;
                    }
                    // Logged at error level only when the group map exists; for group g and key k
                    // with no value, the message reads "g:k:" with an empty tail.
                    RVLogger.e("OrangeConfigBridgeExtension", group + ":" + key + ":" + res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject object = new JSONObject();
            object.put("value", (Object) res);
            return object;
        }
        return (JSONObject) ipChange.ipc$dispatch("orange.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, group, key});
    }
}
