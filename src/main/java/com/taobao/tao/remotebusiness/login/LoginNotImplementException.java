/*
 * Unchecked exception with the four standard RuntimeException constructors, each passing its
 * message and cause straight to the superclass.
 */
package com.taobao.tao.remotebusiness.login;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LoginNotImplementException extends RuntimeException {
    public static transient volatile IpChange $ipChange;

    public LoginNotImplementException() {
    }

    public LoginNotImplementException(String message) {
        super(message);
    }

    public LoginNotImplementException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoginNotImplementException(Throwable cause) {
        super(cause);
    }

    // Instant-reload hook for super calls; no super methods are registered here
    public static Object ipc$super(LoginNotImplementException exception, String methodName, Object... args) {
        try {
            // No method name is handled, so any super-call request fails with an
            // InstantReloadException naming the method, its hash code and this class.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/remotebusiness/login/LoginNotImplementException"));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the exception as is; the throw of its return value is never reached.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is inferred unchecked at the call site, the unchecked cast lets any Throwable
     * leave without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
