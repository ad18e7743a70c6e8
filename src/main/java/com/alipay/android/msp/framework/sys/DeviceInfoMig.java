/*
 * Holds one string constant: the package name of the Hong Kong wallet app.
 */
package com.alipay.android.msp.framework.sys;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class DeviceInfoMig {

    public static final String PACKAGE_ALIPAY_HK = "hk.alipay.wallet";

}
