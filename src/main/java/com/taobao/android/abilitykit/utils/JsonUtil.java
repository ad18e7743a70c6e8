package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * 读能力入参的工具.
 */
public class JsonUtil {

    /**
     * json 中 key 的字符串值; json 为 null 或值为 null 时给出 defaultValue.
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        String value = json.getString(key);
        return value != null ? value : defaultValue;
    }
}
