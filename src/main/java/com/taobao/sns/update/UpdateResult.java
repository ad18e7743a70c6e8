package com.taobao.sns.update;

import com.ixvanor.base.safejson.SafeJSONObject;

/**
 * The update check's answer: whether a newer package exists and, if so, its version, download
 * address, notes and whether the update is forced ("pri" other than 0).
 */
public class UpdateResult {
    public boolean hasUpdate;
    public boolean forceUpdate;
    public String pkgVersion;
    public String pkgUrl;
    public String info;

    public static UpdateResult parse(SafeJSONObject json) {
        UpdateResult result = new UpdateResult();
        SafeJSONObject data = json.optJSONObject("data");
        result.hasUpdate = data.optBoolean("hasAvailableUpdate");
        if (result.hasUpdate) {
            SafeJSONObject updateInfo = data.optJSONObject("updateInfo");
            result.pkgVersion = updateInfo.optString("version");
            result.pkgUrl = updateInfo.optString("url");
            result.info = updateInfo.optString("info");
            result.forceUpdate = updateInfo.optInt("pri") != 0;
        }
        return result;
    }
}
