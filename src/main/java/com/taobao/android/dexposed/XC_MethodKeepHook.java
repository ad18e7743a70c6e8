/*
 * Abstract subclass of XC_MethodHook that adds no behavior of its own. Its constructors forward to
 * the superclass, and its ipc$super handles no method names.
 */
package com.taobao.android.dexposed;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class XC_MethodKeepHook extends XC_MethodHook {
    public static transient volatile IpChange $ipChange;
    
    public XC_MethodKeepHook() {
    }

    /**
     * The priority is passed unchanged to the XC_MethodHook constructor.
     */
    public XC_MethodKeepHook(int priority) {
        super(priority);
    }

    public static Object ipc$super(XC_MethodKeepHook hook, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every call reaches this throw, whose message gives the method name, its hash and the
            // class path.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dexposed/XC_MethodKeepHook"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
