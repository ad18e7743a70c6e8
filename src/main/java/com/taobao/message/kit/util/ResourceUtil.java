package com.taobao.message.kit.util;

/**
 * Reads resources of the application.
 */
public class ResourceUtil {

    public static String getStringResourceById(int resId) {
        return Env.getApplication().getString(resId);
    }
}
