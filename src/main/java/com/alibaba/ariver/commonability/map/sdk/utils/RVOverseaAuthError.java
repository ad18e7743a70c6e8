/*
 * Error type with no state of its own, which RVSDKErrorLogger reports as a mapbox event with code
 * 2.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVOverseaAuthError extends Error {
    public static transient volatile IpChange $ipChange;

    /**
     * Always throws: it builds an InstantReloadException naming the requested method and its hash
     * code, then rethrows it unchecked.
     */
    public static Object ipc$super(RVOverseaAuthError error, String name, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/commonability/map/sdk/utils/RVOverseaAuthError"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this cast goes unchecked and the
        // compiler asks for no throws clause.
        throw (T) thrown;
    }
}
