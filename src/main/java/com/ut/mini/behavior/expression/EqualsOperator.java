/*
 * Equality test with symbol "eq" that compares operands by their string form, so values of
 * different types match when they coerce to the same text. apply returns early on reference
 * identity, maps a null operand to the empty string, then compares the two
 * ExpressionUtils.coerceToString results with equals. As in the other operators, a set $ipChange
 * takes over each method call.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class EqualsOperator extends BinaryOperator {
    public static transient volatile IpChange $ipChange;

    public boolean apply(Object lhs, Object rhs) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, lhs, rhs})).booleanValue();
        }
        // This identity check makes two nulls equal before the null mapping, and it skips coercion
        // for the same object passed twice.
        if(lhs == rhs) {
            return true;
        }
        // null operands compare as empty strings
        if(lhs == null) {
            lhs = "";
        }
        if(rhs == null) {
            rhs = "";
        }
        // Both operands are compared after passing through coerceToString, so the test is
        // symmetric. After the null step, null vs "" is true.
        return ExpressionUtils.coerceToString(lhs).equals(ExpressionUtils.coerceToString(rhs));
    }

    /**
     * Always ends by throwing InstantReloadException for the given method name, rethrown unchanged
     * by rethrow$.
     */
    public static Object ipc$super(EqualsOperator operator, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/EqualsOperator"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String getOperatorSymbol() {
        IpChange change = $ipChange;
        return ((String)(change instanceof IpChange?change.ipc$dispatch("getOperatorSymbol.()Ljava/lang/String;", new Object[]{this}):"eq"));
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
