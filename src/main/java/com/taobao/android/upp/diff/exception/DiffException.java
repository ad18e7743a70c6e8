/*
 * Checked failure type for diff computation. Because it extends Throwable directly rather than
 * Exception, a catch of Exception will not catch it, and callers of DiffUtils.diff must declare or
 * catch it.
 */
package com.taobao.android.upp.diff.exception;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Thrown when computing a diff fails.
 */
public class DiffException extends Throwable {
    public transient static volatile IpChange $ipChange;
	
    private static final long serialVersionUID = 1L;

    public DiffException() {
    }

    public DiffException(String msg) {
        super(msg);
    }

    public static Object ipc$super(DiffException exception, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every lookup fails: an InstantReloadException naming the method and this class is
            // thrown, caught and rethrown unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/upp/diff/exception/DiffException"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
