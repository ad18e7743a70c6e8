/*
 * Pairs a message or cause with an integer error code that callers read back through getErrorCode,
 * which first defers to a dispatcher in the shared static $ipChange field when one is set.
 */
package com.taobao.aranger.exception;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Exception raised by IPC operations, carrying an error code.
 */

public class IPCException extends Exception {
    public static transient volatile IpChange $ipChange;

    /**
     * Set once by either constructor and never changed afterwards.
     */
    private final int mErrorCode;

    public IPCException(int code, String string) {
        super(string);
        mErrorCode = code;
    }

    public IPCException(int code, Throwable throwable) {
        // The cause's message becomes this exception's message, so a null throwable fails here
        // with NullPointerException.
        super(throwable.getMessage(), throwable);
        mErrorCode = code;
    }

    public int getErrorCode() {
        // Hot-patch hook: delegate to the installed patch if one is present
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatcher's result is read as a Number and narrowed to int.
            return ((Number) change.ipc$dispatch("getErrorCode.()I", new Object[]{this})).intValue();
        }
        return mErrorCode;
    }

    public static Object ipc$super(IPCException exception, String method, Object... args) {
        try {
            method.hashCode();
            // No method name is matched, so every call ends by throwing here.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/aranger/exception/IPCException"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Casting to the type parameter lets a checked Throwable escape without a throws clause;
        // the RuntimeException return is never produced.
        throw (T) thrown;
    }
}
