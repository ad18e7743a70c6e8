/*
 * Groups the data for one action: an event name, a RequestEntity and a LocalDataEntity, all public
 * fields that start as null. Its ipc$super entry point never resolves a method name. It always
 * ends by throwing, and rethrow$ passes the exception out without wrapping it.
 */
package com.alibaba.android.umf.datamodel.service.cache;

import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.service.nextrpc.RequestEntity;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class UMFDataIO extends UMFBaseIO {
    public static transient volatile IpChange $ipChange;
    public String event;
    public RequestEntity request;
    public LocalDataEntity localData;

    // Hot-patch hook for super calls; no super method is routed, so every lookup fails.
    public static Object ipc$super(UMFDataIO instance, String methodName, Object... args) {
        try {
            // With a null name, this call throws NullPointerException, which the catch below
            // rethrows in the same way.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/umf/datamodel/service/cache/UMFDataIO"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so any Throwable, checked ones included,
        // leaves unwrapped. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
