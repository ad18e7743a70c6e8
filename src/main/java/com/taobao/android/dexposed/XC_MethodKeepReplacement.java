/*
 * Abstract XC_MethodReplacement subclass with no added behavior. Both constructors defer to the
 * superclass, and ipc$super recognizes no method names.
 */
package com.taobao.android.dexposed;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class XC_MethodKeepReplacement extends XC_MethodReplacement {
    public static transient volatile IpChange $ipChange;
    
    public XC_MethodKeepReplacement() {
    }

    /**
     * Forwards the priority untouched to XC_MethodReplacement; the no-argument constructor relies
     * on the implicit superclass constructor.
     */
    public XC_MethodKeepReplacement(int priority) {
        super(priority);
    }

    public static Object ipc$super(XC_MethodKeepReplacement replacement, String methodName, Object... args) {
        try {
            // The hash result is discarded, but a null name still throws NullPointerException
            // here. Every other name gets the InstantReloadException below.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dexposed/XC_MethodKeepReplacement"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
