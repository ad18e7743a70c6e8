package com.taobao.rxm.common;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Constant for Rxm framework
 */
public class Constant {
    /**
     * A static hook field. This class has no methods for it to redirect.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * TAG of LOG
     */
    public static final String RX_LOG = "RxSysLog";
}
