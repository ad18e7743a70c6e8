/*
 * Connects APM to its implementation: inject passes the object ApmImpl.instance() returns to
 * ApmManager as its delegate.
 */
package com.taobao.application.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.impl.ApmImpl;

public class ApmHelper {
    public static transient volatile IpChange $ipChange;

    /**
     * Inject all behaviors into APM.
     */
    public static void inject() {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes the call, so no delegate is set.
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("inject.()V", new Object[0]); return; }
        ApmManager.setApmDelegate(ApmImpl.instance());
    }
}
