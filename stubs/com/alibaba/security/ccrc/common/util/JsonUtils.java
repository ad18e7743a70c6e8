/* Stand-in for the content-risk SDK's JSON helper (outside SDK): parses with fastjson; empty or broken text gives
 * null. */
package com.alibaba.security.ccrc.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
