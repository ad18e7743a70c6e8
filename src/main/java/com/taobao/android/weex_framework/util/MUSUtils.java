package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

/**
 * Helpers of the module bridge.
 */
public class MUSUtils {

    /**
     * Converts a script argument to the type the method takes; null when absent or not convertible.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseArgument(MUSDKInstance instance, Object options, Class<T> type, MUSValue value) {
        if (value == null || value.isNull()) {
            return null;
        }
        Object raw = value.getValue();
        if (type.isInstance(raw)) {
            return (T) raw;
        }
        if (type == String.class) {
            return (T) (value.getType() == MUSValue.TYPE_JSON ? value.getJSONStringValue() : String.valueOf(raw));
        }
        try {
            return JSON.parseObject(value.getJSONStringValue(), type);
        } catch (Exception e) {
            MUSLog.e(instance, "parseArgument error: ", e);
            return null;
        }
    }
}
