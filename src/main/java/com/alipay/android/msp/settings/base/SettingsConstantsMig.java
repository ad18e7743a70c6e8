/*
 * Holds one constant: an app-scheme URI with appId and pwdType query parameters for the password
 * retrieval setting.
 */
package com.alipay.android.msp.settings.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class SettingsConstantsMig {

    public static final String SETTING_FIND_PWD_HK = "alipayhk://platformapi/startApp?appId=20000013&pwdType=ordinaryPassword";

}
