package com.taobao.sns.dynamic.dao;

import com.taobao.sns.json.SafeJSONObject;

/**
 * One patch package of the config center's "dynamic_patch" list, with the app version range of
 * the group that holds it.
 */
public class DynamicPatchData {
    public String name;         // 补丁包的文件名
    public String downloadUrl;  // 下载链接
    public String entrance;     // 补丁包内入口类名
    public String md5;          // 校验md5
    public String patchVersion; // 补丁平台上的补丁版本

    public int startAppVersion;
    public int endAppVersion;

    public DynamicPatchData(SafeJSONObject param, int startAppVersion, int endAppVersion) {
        name = param.optString("name");
        downloadUrl = param.optString("url");
        entrance = param.optString("entrance");
        md5 = param.optString("md5");
        patchVersion = param.optString("patchVersion");
        this.startAppVersion = startAppVersion;
        this.endAppVersion = endAppVersion;
    }
}
