/*
 * Names eight executor kinds, SYNC, UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK and IDLE,
 * alongside the shared hook field and a name-lookup helper.
 */
package com.alibaba.ariver.kernel.common.service.executor;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum ExecutorType {
    SYNC,
    UI,

    URGENT_DISPLAY,

    URGENT,

    NORMAL,

    IO,

    NETWORK,

    IDLE;

    //----------------------------------------- IPC part start

    public transient static volatile IpChange $ipChange;

    /**
     * No case exists, so every name makes it throw InstantReloadException.
     */
    public static Object ipc$super(ExecutorType type, String name, Object... args) {
        switch (name.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "com/alibaba/ariver/kernel/common/service/executor/ExecutorType"));
        }
    }

    //----------------------------------------- IPC part end

}
