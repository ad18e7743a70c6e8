/*
 * Exposes a debug flag that is read once from RVKernelUtils.isDebug() when the class is
 * initialized.
 */
package com.alibaba.ariver.zebra.internal;

import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class ZebraConfig {
    public static transient volatile IpChange $ipChange;


    /**
     * Debug mode.
     */
    public static final boolean DEBUG = RVKernelUtils.isDebug();

}
