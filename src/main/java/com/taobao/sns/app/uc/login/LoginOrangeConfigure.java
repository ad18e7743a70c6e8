/*
 * Reads login-screen settings as strings from the IOrange config service under the single
 * namespace NS, and falls back to built-in defaults. Every public getter goes through
 * getOrangeValue. The two boolean getters parse the string with ConvertUtils and default to true,
 * so both flags stay on unless the config turns them off.
 */
package com.taobao.sns.app.uc.login;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

public class LoginOrangeConfigure {

    public static final String NS = "etao_login_config";

    public static String getTaoImg() {
        return getOrangeValue("taoimg", "https://img.example/login/tao.png");
    }

    public static String getAlipayImg() {
        return getOrangeValue("alipayimg", "https://img.example/login/pay.png");
    }

    public static String getSmsImg() {
        return getOrangeValue("smsimg", "https://img.example/login/sms.png");
    }

    public static String getHeaderImg() {
        return getOrangeValue("headerimg", "https://img.example/login/header.png");
    }

    public static boolean isUseNew() {
        // The default true appears twice: once as the fallback when the key is absent, and once as
        // the fallback handed to ConvertUtils for the string it parses.
        return ConvertUtils.getSafeBoolValue(getOrangeValue("isUseNew", "true"), true);
    }

    public static boolean isUseAlipay() {
        return ConvertUtils.getSafeBoolValue(getOrangeValue("isUseAlipay", "true"), true);
    }

    /**
     * The service is looked up from UNWManager on each call with no caching. If no IOrange is
     * registered, the caller's default is returned unchanged.
     */
    private static String getOrangeValue(String key, String defaultValue) {
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        if (service != null) {
            return service.getConfig(NS, key, defaultValue);
        }
        return defaultValue;
    }

}
