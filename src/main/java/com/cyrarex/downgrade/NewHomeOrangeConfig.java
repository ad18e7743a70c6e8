/*
 * Reads new-home settings from the IOrange config service under the newhome_config namespace and
 * supplies the built-in default gray switch. Every config read goes through getOrangeValue, which
 * returns the caller's default when the service is not registered. getDefGraySwitch returns 1,
 * which HomeGraySwitch.convert maps to USENEW. Each method defers to the $ipChange hook when it is
 * set.
 */
package com.cyrarex.downgrade;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 新首页配置配置文件
 */
public class NewHomeOrangeConfig {

    public static transient volatile IpChange $ipChange;
    public static final String NAMESPACE = "newhome_config";
    /**
     * 存储是否开启缓存
     */
    private static final String ENABLE_CACHE = "enableCache";

    /**
     * 是否启用ABTEST
     */
    public static final String ISUSEABTEST = "isuseAB";

    /**
     * 默认选择AB值  0老 1新 2 abtestkey
     */
    private static final int DEFGRAYSWITCH = 1;

    /**
     * 获取AB开关值
     **/
    public static String getSwitch(String defValue) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSwitch.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{defValue});
        }
        // Reads the isuseAB key and returns the raw string without parsing it.
        return getOrangeValue(ISUSEABTEST,defValue);
    }

    /**
     * 获取orange配置键值
     */
    private static String getOrangeValue(String key, String defaultValue) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getOrangeValue.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            // When the service is present, its answer is returned as it is, and defaultValue
            // reaches the result only through the service's own handling.
            return iOrange.getConfig(NAMESPACE, key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 是否使用首页缓存
     *
     * @return 默认true
     */
    public static boolean getCacheSwitch() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("getCacheSwitch.()Z", new Object[0]);
        }
        // Only the exact lowercase string "true" enables the cache, and an absent key defaults to
        // "true"; "TRUE", "1" and "false" all give false.
        if (TextUtils.equals("true", getOrangeValue(ENABLE_CACHE, "true"))) {
            return true;
        }
        return false;
    }

    public static int getDefGraySwitch() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDefGraySwitch.()I", new Object[0])).intValue();
        }
        return DEFGRAYSWITCH;
    }

    public static String getDefGraySwitchStr() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDefGraySwitchStr.()Ljava/lang/String;", new Object[0]);
        }
        // Concatenating with "" gives "1", the same default as getDefGraySwitch in string form,
        // which matches the String default that getSwitch takes.
        return DEFGRAYSWITCH + "";
    }
}
