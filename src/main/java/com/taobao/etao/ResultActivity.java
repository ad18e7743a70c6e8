/*
 * Subclasses the login result activity without adding any behavior of its own, carrying only the
 * reload hook field and the super-call dispatcher that reload patches expect.
 */
package com.taobao.etao;

import telnenor.com.unwlogin.UNWResultActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ResultActivity extends UNWResultActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * No method names are matched here, so every call ends in an InstantReloadException, which
     * rethrow$ passes on unchecked.
     */
    public static Object ipc$super(ResultActivity activity, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/ResultActivity"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the inferred type lets a checked throwable escape without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
