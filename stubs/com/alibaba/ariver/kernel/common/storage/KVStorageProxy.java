/* Stand-in for the mini-program container's KVStorageProxy (outside SDK): small string values kept
 * per mini app; the default keeps them in the host's SharedPreferences. */
package com.alibaba.ariver.kernel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

public interface KVStorageProxy extends Proxiable {
    String getString(String appId, String key);

    void putString(String appId, String key, String value);

    void remove(String appId, String key);

    class DefaultKVStorage implements KVStorageProxy {
        private SharedPreferences prefs(String appId) {
            Context context = ProcessUtils.getContext();
            return context.getSharedPreferences("ariver_kv_" + (appId == null ? "global" : appId), Context.MODE_PRIVATE);
        }

        @Override
        public String getString(String appId, String key) {
            return prefs(appId).getString(key, null);
        }

        @Override
        public void putString(String appId, String key, String value) {
            prefs(appId).edit().putString(key, value).apply();
        }

        @Override
        public void remove(String appId, String key) {
            prefs(appId).edit().remove(key).apply();
        }
    }
}
