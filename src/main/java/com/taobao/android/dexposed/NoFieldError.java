/*
 * An error for a field lookup that fails; building one logs the field and class name under the
 * "Hotpatch" tag.
 */
package com.taobao.android.dexposed;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Thrown when we cannot find the specified field
 *
 */
public class NoFieldError extends NoSuchFieldError {

    public static transient volatile IpChange $ipChange;

	/**
	 * The implicit super() call leaves the detail message null, so the field name reaches only the
	 * log.
	 */
	public NoFieldError(Class<?> clazz,String field) {
		Log.d("Hotpatch", field+" not found in "+clazz.getName());
	}

    public static Object ipc$super(NoFieldError error, String methodName, Object... args) {
        try {
            // No method names are handled, so every call ends in InstantReloadException. A null
            // name throws NullPointerException here instead.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dexposed/NoFieldError"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
