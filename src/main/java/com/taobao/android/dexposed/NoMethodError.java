/*
 * An error for a method lookup that fails; constructing one logs the method and class name under
 * the "Hotpatch" tag.
 */
package com.taobao.android.dexposed;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Thrown when we cannot find the specified method
 *
 */
public class NoMethodError extends NoSuchMethodError {

    public static transient volatile IpChange $ipChange;
	/**
	 * Only logs; the no-argument NoSuchMethodError constructor runs implicitly, so getMessage
	 * returns null.
	 */
	public NoMethodError(Class<?> clazz,String method) {
		Log.d("Hotpatch", method+" not found in "+clazz.getName());
	}

    public static Object ipc$super(NoMethodError error, String methodName, Object... args) {
        try {
            // With no cases in the string switch, each call throws InstantReloadException, which
            // passes through rethrow$ unchanged. A null name fails earlier with
            // NullPointerException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dexposed/NoMethodError"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
