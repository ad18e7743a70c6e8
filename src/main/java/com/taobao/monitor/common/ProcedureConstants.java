/*
 * Holds one public static flag, needCopyParamMap, which defaults to false.
 */
package com.taobao.monitor.common;

import com.android.alibaba.ip.runtime.IpChange;

public class ProcedureConstants {

    public static transient volatile IpChange $ipChange;
    public static boolean needCopyParamMap;
}
