/*
 * Extends the engine's user context with weak references to a container engine and a container
 * model, so holding the context does not keep either of them alive.
 */
package com.taobao.android.dxcontainer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXUserContext;

import java.lang.ref.WeakReference;

public class DXContainerUserContext extends DXUserContext {
    public static transient volatile IpChange $ipChange;

    /**
     * Null until a caller assigns it. Once set, get() returns null after the referent is
     * collected, so readers must check both.
     */
    public WeakReference<DXContainerEngine> engineWeakReference;
    public WeakReference<DXContainerModel> dxcModelWeakReference;

    // Instant-run super-call dispatcher; no super methods are patched, so every name is unknown
    public static Object ipc$super(DXContainerUserContext context, String methodName, Object... args) {
        try {
            // The hash only feeds the message. With no method to match, every call ends in an
            // InstantReloadException that is rethrown unchecked.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dxcontainer/DXContainerUserContext"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
