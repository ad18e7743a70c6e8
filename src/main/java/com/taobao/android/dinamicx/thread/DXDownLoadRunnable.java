/*
 * Wraps a Runnable with a priority by handing both to DXPriorityRunnable, and adds no behaviour of
 * its own beyond the hot-reload hooks.
 */
package com.taobao.android.dinamicx.thread;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.template.download.DXPriorityRunnable;

public class DXDownLoadRunnable extends DXPriorityRunnable {
    public static transient volatile IpChange $ipChange;

    public DXDownLoadRunnable(int priority, Runnable runnable) {
        super(priority, runnable);
    }

    // Hot-reload super dispatch; this class has no overridden methods to route
    public static Object ipc$super(DXDownLoadRunnable runnable, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name matches here, so every call ends in InstantReloadException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/thread/DXDownLoadRunnable"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable, checked or not, escapes
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
