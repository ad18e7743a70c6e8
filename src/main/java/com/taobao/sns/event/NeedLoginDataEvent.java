/*
 * A subclass of ISBaseEvent that adds no fields or behaviour of its own. Its only code is the hook
 * plumbing, so posting it relies solely on its type.
 */
package com.taobao.sns.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class NeedLoginDataEvent extends ISBaseEvent {
    public static transient volatile IpChange $ipChange;

    // Hot-reload hook for super calls; no method name is handled, so every call fails.
    public static Object ipc$super(NeedLoginDataEvent event, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/event/NeedLoginDataEvent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked by casting it to the inferred type parameter. The declared
     * return type lets callers write throw rethrow$(...), even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
