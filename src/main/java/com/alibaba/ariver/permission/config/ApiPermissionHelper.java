package com.alibaba.ariver.permission.config;

/**
 * The JS API permission config the container ships with, which the online config then extends.
 * This build ships none: the preset is empty, so only the online config (h5_jsapiPermission)
 * grants domain permissions.
 */
public class ApiPermissionHelper {

    public static String getPresetPermissionStr() {
        return "";
    }
}
