package com.alibaba.android.aura.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.logger.AURALogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON helpers that never throw.
 */
public final class AURAJsonUtils {

    private AURAJsonUtils() {
    }

    /** The text as a JSON object; null for empty text or text that is no JSON object. */
    @Nullable
    public static JSONObject parseObjectSafely(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            AURALogger.get().e("AURAJsonUtils", "parseObjectSafely", e.getMessage());
            return null;
        }
    }
}
