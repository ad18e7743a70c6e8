/*
 * Holds an ordered list of UMFDataIO actions. The list is created empty for each instance, so
 * callers can add to it at once without a null check. Like the other IO types, its ipc$super entry
 * point always throws instead of dispatching.
 */
package com.alibaba.android.umf.datamodel.service.cache;

import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class UMFDataInput extends UMFBaseIO {
    public static transient volatile IpChange $ipChange;
    public List<UMFDataIO> actionList = new ArrayList<>();

    // Hot-patch hook for super calls; no super method is routed, so every lookup fails.
    public static Object ipc$super(UMFDataInput instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message gives the name, its hash code and the class path in slash form; the
            // exception is thrown and then caught just below.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/umf/datamodel/service/cache/UMFDataInput"));
        } catch (Throwable undeclared$) {
            // Any Throwable from the lines above, including the NullPointerException for a null
            // name, leaves unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
