/*
 * Subclasses the dinamicx TImageViewConstructor and adds no behavior of its own, only the static
 * $ipChange field and an ipc$super helper that always throws InstantReloadException.
 */
package com.taobao.android.dinamic.ext.component.constructor;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TImageViewConstructor extends com.taobao.android.dinamicx.component.TImageViewConstructor {

    /**
     * A static hook field that no code in this class reads.
     */
    public static transient volatile IpChange $ipChange;

    public static Object ipc$super(TImageViewConstructor constructor, String method, Object... args) {
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()),
                    "com/taobao/android/dinamic/ext/component/constructor/TImageViewConstructor"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
