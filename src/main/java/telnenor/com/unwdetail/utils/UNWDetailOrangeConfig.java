/*
 * Reads detail-page settings from the unw_detail_config namespace of the IOrange service. Each
 * getter falls back to its own default when the service isn't registered or answers null. Boolean
 * switches are true only for the exact string "true", so "TRUE" or "1" count as false.
 */
package telnenor.com.unwdetail.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

public class UNWDetailOrangeConfig {
    public static final String NAMESPACE = "unw_detail_config";

    static String get(String key, String defaultValue) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return defaultValue;
        }
        String value = orange.getConfig(NAMESPACE, key, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static boolean enableFilterSkuSimilar() {
        return "true".equals(get("enableFilterSkuSimilar", "false"));
    }

    /** The app's similar-items page by default. */
    public static String getSkuSimilarUrl() {
        return get("skuSimilarUrl", "etao://similar");
    }

    public static String getEtaoCouponDialogUrl() {
        return get("etaoCouponDialogUrl", null);
    }

    public static String getEtaoTipDialogUrl() {
        return get("etaoTipDialogUrl", null);
    }

    /** The texts of the detail tip dialog (JSON), or null when none is configured. */
    public static JSONObject getTipTextObject() {
        String value = get("tipText", null);
        // An empty or unset value gives null without parsing; text that fastjson cannot parse as
        // an object also gives null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value);
        } catch (Exception e) {
            return null;
        }
    }
}
