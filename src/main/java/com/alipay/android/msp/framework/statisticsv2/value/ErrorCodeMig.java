/*
 * Holds two string constants used as error labels for a dynamic send failure and a dynamic receive
 * failure.
 */
package com.alipay.android.msp.framework.statisticsv2.value;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class ErrorCodeMig {
    /**
     * 发送异常
     */
    public static final String DYN_FUN_SEND_EX = "dyn_send";

    /**
     * 接收异常
     */
    public static final String DYN_FUN_RECV_EX = "dyn_recv";
}
