/*
 * Adds no logging of its own: it inherits MessageLog and carries only the $ipChange field and
 * ipc$super, which matches no method name and always ends in an InstantReloadException naming the
 * requested method, its hash code and this class.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LocalLog extends MessageLog {
    public static transient volatile IpChange $ipChange;

    public static Object ipc$super(LocalLog self, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/kit/util/LocalLog"));
        } catch (Throwable undeclared$) {
            // The exception thrown above is caught here and passed on unchanged, without a throws
            // clause.
            throw rethrow$(undeclared$);
        }
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
