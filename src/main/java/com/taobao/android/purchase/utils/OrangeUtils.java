/*
 * Turns Orange switches into booleans, a fallback URL or a forced redirect away from the new order
 * page. Each getter reads one key with a built-in default and compares the string to "true". When
 * their switch is on, the two force methods hand off to DowngradeUtils or PurchaseNav, and the
 * old-order path also finishes the calling Activity once navigation succeeds.
 */
package com.taobao.android.purchase.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.android.base.Versions;
import com.taobao.android.purchase.setting.OrangeSetting;
import com.taobao.orange.OrangeConfig;

public class OrangeUtils {

    private static final String TAG = "OrangeUtils";

    /**
     * Public and not final, so any caller can change what every check below treats as on;
     * comparisons against it are case-sensitive.
     */
    public static String BOOLEAN_TRUE = "true";

    public static String OLD_PURCHASE_URL = "http://h5.m.taobao.com/awp/base/downgradeorder.htm";

    /**
     * 检测ultron的orange开关，上传或者不上传数据
     */
    public static boolean isUltronUploadOpen() {
        String isUpload = OrangeConfig.getInstance().getConfig(OrangeSetting.NEW_ULTRON_GROUP_NAME, OrangeSetting.KEY_IS_UPLOAD_ULTRON_DATA, "false");
        // Unlike the other switches, this one ignores case, so "TRUE" also enables upload; the
        // default is off.
        return "true".equalsIgnoreCase(isUpload) ;
    }

    /**
     * 是否开启使用协议化数据，由orange开关控制(开关说明看 {@link OrangeSetting#KEY_IS_PROTOCOL_DOWNGRADE})
     */
    public static boolean useProtocolDowngradeData() {
        String isProtocolDowngrade =
                OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, OrangeSetting.KEY_IS_PROTOCOL_DOWNGRADE, "true");
        // Defaults to "true", so protocol downgrade data is used when the key is absent.
        return BOOLEAN_TRUE.equals(isProtocolDowngrade);
    }

    /**
     * 新下单入口，直接导航到H5，降级页，具体业务逻辑点进此方法{@link DowngradeUtils#downgradeToH5(Activity, String)}
     */
    public static boolean orangeForceToH5Purchase(Activity activity) {
        if (activity == null) {
            return false;
        }

        String orangeKey = OrangeSetting.KEY_FORCE_DOWNGRADE_H5;
        String orangeValue = OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, orangeKey, "false");
        boolean forceH5 = BOOLEAN_TRUE.equals(orangeValue);
        // The result comes from DowngradeUtils; with the switch off, nothing is navigated and
        // false is returned.
        if (forceH5) {
            boolean b = DowngradeUtils.downgradeToH5(activity, DowngradeUtils.PATH_INSIDE);
            return b;
        }
        return false;
    }

    /**
     * 新下单入口，直接导航到旧下单，降级旧下单入口，点击此方法，查看实际导航过程{@link PurchaseNav#jumpToOldPurchase(android.content.Context, String)}
     */
    public static boolean orangeForceToOldPurchase(Activity activity) {
        if (activity == null) {
            return false;
        }

        String orangeKey = OrangeSetting.KEY_FORCE_NAV;
        String orangeValue = OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, orangeKey, "false");
        // Debug builds show a toast whenever the switch is on, before navigation is attempted.
        if(Versions.isDebug() && BOOLEAN_TRUE.equals(orangeValue)) {
            Toast.makeText(activity,"新下单orange降级",Toast.LENGTH_SHORT).show();
        }

        String url = OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, OrangeSetting.KEY_OPEN_URL, null);
        boolean result = false;
        if (BOOLEAN_TRUE.equals(orangeValue)) {
            // An empty or missing openUrl falls back to OLD_PURCHASE_URL, the same rule
            // getDowngradeUrl applies.
            result = PurchaseNav.jumpToOldPurchase(activity, TextUtils.isEmpty(url) ? OLD_PURCHASE_URL : url);
            if (result) {
                // Finishing only after a successful jump keeps the user on this page if navigation
                // was refused.
                activity.finish();
            }
        }
        return result;
    }

    /**
     * 获取降级的URL地址
     */
    public static String getDowngradeUrl() {
        String url = OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, OrangeSetting.KEY_OPEN_URL, null);
        return TextUtils.isEmpty(url) ? OLD_PURCHASE_URL : url;
    }

    /**
     * 是否使用新降级方案的H5降级下单页面,默认为true
     */
    public static boolean downgradeH5Enable() {
        String key = OrangeSetting.KEY_DOWNGRADE_H5_ENABLE;
        String defaultValu = "true";

        String orangeValue = OrangeConfig.getInstance().getConfig(OrangeSetting.GROUP_NAME, key, defaultValu);
        return BOOLEAN_TRUE.equals(orangeValue);
    }

}
