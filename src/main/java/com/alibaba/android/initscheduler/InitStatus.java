/*
 * Lists the lifecycle states of an action: NONE when unregistered or rejected, UNSTART before its
 * first run, INITING while running and INITED afterwards. Each constant carries its own name as
 * the text returned by toString.
 */
package com.alibaba.android.initscheduler;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 异步处理状态
 */

public enum InitStatus {
    NONE("NONE"),
    UNSTART("UNSTART"),
    INITING("INITING"),
    INITED("INITED");

    public transient static volatile IpChange $ipChange;

    private String status;

    private InitStatus(String status) {

        this.status = status;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        return status;
    }

    /**
     * Throws InstantReloadException for whatever method name it is given, so no superclass call is
     * ever served here.
     */
    public static Object ipc$super(InitStatus status, String method, Object... args) {
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/alibaba/android/initscheduler/InitStatus"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any throwable, checked or not, be thrown without being
     * declared; the RuntimeException return type only lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
