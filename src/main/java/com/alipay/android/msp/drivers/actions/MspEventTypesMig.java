/*
 * Declares two string constants naming actions, tplmsg and thirdpay, for code that matches actions
 * by these keys.
 */
package com.alipay.android.msp.drivers.actions;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public interface MspEventTypesMig {
    public static final String ACTION_TPL_MSG = "tplmsg";
    public static final String ACTION_INVOKE_THIRD_PAY = "thirdpay";
}
