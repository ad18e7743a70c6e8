package com.taobao.sns.dynamic.dao;

import com.ixvanor.base.safejson.SafeJSONObject;

/**
 * The update platform's answer for the patch module: whether a newer patch exists and its version.
 */
public class DynamicUpdataResult {
    public boolean hasUpdate;
    public String version;

    public static DynamicUpdataResult parse(SafeJSONObject json) {
        DynamicUpdataResult result = new DynamicUpdataResult();
        SafeJSONObject data = json.optJSONObject("data");
        result.hasUpdate = data.optBoolean("hasAvailableUpdate");
        if (result.hasUpdate) {
            result.version = data.optJSONObject("updateInfo").optString("version");
        }
        return result;
    }
}
