/*
 * Operator with symbol "ek" that is true whenever the left operand is non-null, whatever the right
 * one is. Each method first reads the static $ipChange field and, when it is set, hands the call
 * to it with a method descriptor string instead of running the local body.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class EkOperator extends BinaryOperator {
    public static transient volatile IpChange $ipChange;

    /**
     * Never returns normally: it builds an InstantReloadException naming the method and its hash
     * code, and the catch rethrows it through rethrow$.
     */
    public static Object ipc$super(EkOperator operator, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/EkOperator"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean apply(Object lhs, Object rhs) {
        IpChange change = $ipChange;
        // Example: apply("", null) gives true and apply(null, "x") gives false.
        return change instanceof IpChange ? ((Boolean)change.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, lhs, rhs})).booleanValue() : lhs != null;
    }

    public String getOperatorSymbol() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String)change.ipc$dispatch("getOperatorSymbol.()Ljava/lang/String;", new Object[]{this}) : "ek";
    }

    /**
     * The cast to the type parameter lets any Throwable escape unchecked, and the RuntimeException
     * return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
