/*
 * Stores a process launch type code in a static field that setProcessStartType writes and type
 * reads. Both calls go to $ipChange when it is set.
 */
package com.taobao.monitor.impl.common;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

public class ProcessStart {

    /**
     * Zero until setProcessStartType is called.
     */
    private static int processLaunchType;
    public static transient volatile IpChange $ipChange;

    /**
     * Keep stops shrinking tools from removing or renaming this setter.
     */
    @Keep
    public static void setProcessStartType(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            processLaunchType = type;
        } else {
            ipChange.ipc$dispatch("setProcessStartType.(I)V", new Object[]{Integer.valueOf(type)});
        }
    }

    public static int type() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? processLaunchType : ((Number) ipChange.ipc$dispatch("type.()I", new Object[0])).intValue();
    }
}
