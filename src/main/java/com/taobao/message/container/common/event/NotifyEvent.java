/*
 * Defines an event type that adds nothing to Event but its two constructors, one with and one
 * without a parameter.
 */
package com.taobao.message.container.common.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class NotifyEvent<T> extends Event<T> {
    public static transient volatile IpChange $ipChange;

    public NotifyEvent(String name) {
        super(name);
    }

    public NotifyEvent(String name, T param) {
        super(name, param);
    }

    /**
     * Always throws: the unmatched name is reported in an InstantReloadException, and rethrow$
     * rethrows whatever was caught without a checked declaration, including the
     * NullPointerException a null name causes.
     */
    public static Object ipc$super(NotifyEvent event, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/container/common/event/NotifyEvent"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
