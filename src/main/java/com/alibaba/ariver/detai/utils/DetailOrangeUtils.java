/*
 * Reads detail-page settings from the IOrange config service and falls back to built-in defaults
 * when the service or a key is missing. Most getters go through the two-argument getValue, which
 * reads the "newdetail_config" namespace. The new-detail switch alone reads "newdetail_switch"
 * through the three-argument overload. isUseNewDetail combines an SDK-level threshold
 * (useVersion), an app-version floor (minCode), that switch and the static forceMini flag, which
 * counts only when DEVEnvironmentSwitch.isSupportPre is true. When $ipChange is set, each method
 * forwards to it instead.
 */
package com.alibaba.ariver.detai.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.DEVEnvironmentSwitch;

public class DetailOrangeUtils {
    /**
     * Config key names. Keys passed as literals below, such as controlFrequency, useVersion and
     * calendarText, are read from the same namespace.
     */
    private static final String APPK = "detailappkey";
    private static final String DEGRADEITEMID = "degradeitemid";
    private static final String DEGRADEURL = "degradeurl";
    private static final String DETAILBARHEIGHT = "detailbarheight";
    private static final String DETAILMINIAPPURL = "miniappDetailScheme";
    private static final String NAMESPACE = "newdetail_config";
    private static final String NAMESPACESWITCH = "newdetail_switch";
    private static final String PARAMPARSE = "paramparse";
    private static final String USENEWDETAIL = "useNewDetailSwitch";
    /**
     * Read only by isUseNewDetail, and only when isSupportPre is true. In that case it can turn
     * the new detail page on by itself, even when the version checks fail.
     */
    public static boolean forceMini = false;
    public static transient volatile IpChange $ipChange;

    public static long controlFrequency() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("controlFrequency.()J", new Object[0])).longValue();
        }
        // 400 is both the config default and the fallback handed to ConvertUtils for an unusable
        // value.
        return ConvertUtils.getSafeLongValue(getValue("controlFrequency", "400"), 400L);
    }

    public static String detailHost() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? getValue(DEGRADEURL, "https://main.m.taobao.com/detail/index.html") : (String) ipChange.ipc$dispatch("detailHost.()Ljava/lang/String;", new Object[0]);
    }

    public static String detailKey() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? getValue(DEGRADEITEMID, "id") : (String) ipChange.ipc$dispatch("detailKey.()Ljava/lang/String;", new Object[0]);
    }

    public static String getDetailAppkey() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? getValue(APPK, "YOUR_DETAIL_APP_ID") : (String) ipChange.ipc$dispatch("getDetailAppkey.()Ljava/lang/String;", new Object[0]);
    }

    public static String getDetailDesc() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? getValue("calendarText", "开团提醒") : (String) ipChange.ipc$dispatch("getDetailDesc.()Ljava/lang/String;", new Object[0]);
    }

    public static String getDetailMiniAppUrl() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? getValue(DETAILMINIAPPURL, "https://m.duanqu.com?_ariver_appid=YOUR_DETAIL_APP_ID&_mp_code=tb&query=") : (String) ipChange.ipc$dispatch("getDetailMiniAppUrl.()Ljava/lang/String;", new Object[0]);
    }

    public static int getDetailTipHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDetailTipHeight.()I", new Object[0])).intValue();
        }
        // 0 is both the config default and the conversion fallback.
        return ConvertUtils.getSafeIntValue(getValue(DETAILBARHEIGHT, "0"), 0);
    }

    private static int getVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getVersion.()I", new Object[0])).intValue();
        }
        // Minimum Build.VERSION.SDK_INT for the new detail page. 26 is used when the key is
        // absent.
        return ConvertUtils.getSafeIntValue(getValue("useVersion", "26"), 26);
    }

    /**
     * Returns defaultValue when no IOrange service is registered. Otherwise the service receives
     * the same default for an absent key.
     */
    private static String getValue(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getValue.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        return orange != null ? orange.getConfig(NAMESPACE, key, defaultValue) : defaultValue;
    }

    /**
     * Same lookup with an explicit namespace, used only for "newdetail_switch".
     */
    private static String getValue(String namespace, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getValue.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{namespace, key, defaultValue});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        return orange != null ? orange.getConfig(namespace, key, defaultValue) : defaultValue;
    }

    public static boolean isUseControlFrequency() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseControlFrequency.()Z", new Object[0])).booleanValue();
        }
        // Only the exact string "true" enables it, so "TRUE" or "1" count as false.
        // isUseNewDegrade below follows the same rule.
        return TextUtils.equals("true", getValue("isUseControlFrequency", "true"));
    }

    public static boolean isUseNewDegrade() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNewDegrade.()Z", new Object[0])).booleanValue();
        }
        return TextUtils.equals("true", getValue("isUseNewDegrade", "true"));
    }

    /**
     * Worked case: with SDK_INT 29, useVersion 26, versionCode 500, minCode 400 and the switch at
     * "true", the result is true. With SDK_INT 24 it is false, unless isSupportPre is true and
     * forceMini is set.
     */
    public static boolean isUseNewDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNewDetail.()Z", new Object[0])).booleanValue();
        } else if (DEVEnvironmentSwitch.isSupportPre()) {
            if (Build.VERSION.SDK_INT >= getVersion() && isUseNativeOrderVersion()) {
                return TextUtils.equals("true", getValue(NAMESPACESWITCH, "useNewDetailSwitch", "true")) || forceMini;
            }
            return forceMini;
        } else if (Build.VERSION.SDK_INT >= getVersion() && isUseNativeOrderVersion()) {
            return TextUtils.equals("true", getValue(NAMESPACESWITCH, "useNewDetailSwitch", "true"));
        } else {
            return false;
        }
    }

    /**
     * Requires a registered IOrange service and an app versionCode strictly greater than "minCode"
     * from newdetail_config. With minCode at "0", any positive versionCode passes.
     */
    private static boolean isUseNativeOrderVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNativeOrderVersion.()Z", new Object[0])).booleanValue();
        }
        UNWManager instance = UNWManager.getInstance();
        int versionCode = instance.mVersionCode;
        IOrange orange = instance.getService(IOrange.class);
        return orange != null && versionCode > ConvertUtils.getSafeIntValue(orange.getConfig(NAMESPACE, "minCode", "0"));
    }
}
