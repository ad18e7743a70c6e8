/*
 * Reads one patch package description from a JSON object: name, download url, entrance name,
 * expected md5 and bucket.
 */
package com.taobao.sns.dynamic;

import com.taobao.sns.json.SafeJSONObject;
import com.xs.dynamic.ExternalPackageInfo;

/**
 *  动态补丁包的数据
 */
public class DynamicPatchData {
    public String name;         // 补丁包(so)的名字
    public String downloadUrl;  // 下载链接
    public String entrance;     // so 包内需要调用的方法名称
    public String md5;          // 校验md5，用于判断文件是否正确

    public boolean isChecked = false;	//是否通过md5校验

    public int mBucket = -1;

    public String path;         //完整路径
    public ExternalPackageInfo packageInfo; // so seed 信息

    /**
     * Only the five JSON-backed fields are set here; path, packageInfo and isChecked keep their
     * defaults, and the initial -1 of mBucket is replaced by the optInt result.
     */
    public DynamicPatchData(SafeJSONObject param) {
        name = param.optString("name");
        downloadUrl = param.optString("url");
        entrance = param.optString("entrance");
        md5 = param.optString("md5");
        mBucket = param.optInt("bucket");
    }
}
