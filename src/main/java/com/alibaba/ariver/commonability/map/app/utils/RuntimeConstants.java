/*
 * Resolves two runtime flags, a debug build and the main process, on first request and caches them
 * in one shared instance. The first call asks the kernel utilities, and later calls read the
 * stored value.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.android.alibaba.ip.runtime.IpChange;

public final class RuntimeConstants {
    public static transient volatile IpChange $ipChange;
    /**
     * Sole instance, because the constructor is private.
     */
    public static final RuntimeConstants INSTANCE = new RuntimeConstants();
    // -1 means not resolved yet, otherwise 1 for true and 0 for false.
    private int mDebug = -1;
    /**
     * Uses the same -1/1/0 encoding as mDebug.
     */
    private int mMainProcess = -1;

    private RuntimeConstants() {
    }

    public boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isDebug.()Z", new Object[]{this})).booleanValue();
        } else if (this.mDebug == -1) {
            this.mDebug = RVKernelUtils.isDebug() ? 1 : 0;
        }
        return this.mDebug == 1;
    }

    public boolean isMainProcess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isMainProcess.()Z", new Object[]{this})).booleanValue();
        } else if (this.mMainProcess == -1) {
            this.mMainProcess = ProcessUtils.isMainProcess() ? 1 : 0;
        }
        return this.mMainProcess == 1;
    }
}
