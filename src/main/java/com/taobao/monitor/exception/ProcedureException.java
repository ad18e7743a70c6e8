/*
 * Unchecked exception whose constructors pass message, cause and suppression settings straight to
 * RuntimeException, so it can be thrown without a throws clause.
 */
package com.taobao.monitor.exception;

import android.annotation.TargetApi;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ProcedureException extends RuntimeException {
    public static transient volatile IpChange $ipChange;

    public ProcedureException() {
    }

    public ProcedureException(String message) {
        super(message);
    }

    public ProcedureException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcedureException(Throwable cause) {
        super(cause);
    }

    /**
     * The four-argument RuntimeException constructor is marked for API level 24.
     */
    @TargetApi(24)
    public ProcedureException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Always throws: no method name is matched, so any call ends in an InstantReloadException that
     * names the method, its hash code and this class.
     */
    public static Object ipc$super(ProcedureException exception, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/monitor/exception/ProcedureException"));
        } catch (Throwable thrown) {
            // Catches the InstantReloadException just built and passes it on through rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
