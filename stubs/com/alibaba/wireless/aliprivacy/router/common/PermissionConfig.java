/* Stand-in for the privacy-permission SDK's settings-page config (outside SDK): a remote JSON config
 * keyed by ROM name ({"miui":{"action":..,"package":..,"class":..}}) gives the permission page intent
 * for this device; with no config (the default) there is none and the engine falls back. */
package com.alibaba.wireless.aliprivacy.router.common;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.util.OSUtils;

import org.json.JSONObject;

public class PermissionConfig {

    private static final PermissionConfig INSTANCE = new PermissionConfig();

    private JSONObject mConfig;

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void updateConfig(String config) {
        try {
            mConfig = TextUtils.isEmpty(config) ? null : new JSONObject(config);
        } catch (Exception e) {
            mConfig = null;
        }
    }

    public synchronized Intent getConfigIntent() {
        if (mConfig == null) {
            return null;
        }
        JSONObject item = mConfig.optJSONObject(OSUtils.getRomType().getName());
        if (item == null) {
            return null;
        }
        Intent intent = new Intent();
        String action = item.optString("action", null);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        String pkg = item.optString("package", null);
        String cls = item.optString("class", null);
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
            intent.setClassName(pkg, cls);
        }
        if (Environment.sAppContext != null) {
            intent.putExtra("packageName", Environment.sAppContext.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
