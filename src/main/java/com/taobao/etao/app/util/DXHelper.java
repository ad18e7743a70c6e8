/*
 * Compares a local DinamicX template with a remote JSON description by version, name and url.
 */
package com.taobao.etao.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXHelper {

    /**
     * 是否是同一个模板
     * @param local 本地模板
     * @param remote 远端模板
     * @return boolean
     */
    public static boolean isSameTemplate(DXTemplateItem local, JSONObject remote) {
        try {
            if (local == null || remote == null) {
                return false;
            }
            // Version is compared as text, so a local version 3 matches only a remote "3". All
            // three fields must match, and any exception is swallowed and gives false.
            return TextUtils.equals(String.valueOf(local.version), remote.getString("version"))
                    && TextUtils.equals(local.name, remote.getString("name"))
                    && TextUtils.equals(local.templateUrl, remote.getString("url"));
        } catch (Exception e) {

        }
        return false;
    }
}
