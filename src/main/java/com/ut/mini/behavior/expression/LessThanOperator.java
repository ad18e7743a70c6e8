/*
 * Implements the "<" relational operator, with overloads for objects, strings, big decimals, big
 * integers, doubles and longs. Every method first reads the static $ipChange; if it holds an
 * IpChange, the call goes to ipc$dispatch with a signature string and the boxed arguments, and the
 * result is unboxed. Otherwise the local body runs. ipc$super lets dispatched code reach the
 * inherited object comparison through super$apply.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessThanOperator extends NumberRelationalOperator {
    /**
     * Shared by all instances. Being volatile, a value set on one thread is seen by calls on
     * others; while it is null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public boolean apply(Object object, Object object2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // The same reference, including both operands null, gives false because nothing is
            // less than itself. A single null also gives false without reaching the superclass.
            return object != object2 && object != null && object2 != null && super.apply(object, object2);
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, object, object2})).booleanValue();
    }

    public boolean apply(String leftNumber, String rightNumber) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Lexicographic, not numeric: "10" against "9" compares '1' with '9', so the result is
            // true. A null left operand throws NullPointerException.
            return leftNumber.compareTo(rightNumber) < 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, leftNumber, rightNumber})).booleanValue();
    }

    public boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // compareTo ignores scale, so 1.0 against 1.00 yields 0.
            return isLess(bigDecimal.compareTo(bigDecimal2));
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/math/BigDecimal;Ljava/math/BigDecimal;)Z", new Object[]{this, bigDecimal, bigDecimal2})).booleanValue();
    }

    public boolean apply(BigInteger bigInteger, BigInteger bigInteger2) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return isLess(bigInteger.compareTo(bigInteger2));
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/math/BigInteger;Ljava/math/BigInteger;)Z", new Object[]{this, bigInteger, bigInteger2})).booleanValue();
    }

    /* Routes super calls made by patched code to the superclass implementation. */
    public static Object ipc$super(LessThanOperator operator, String name, Object... args) {
        try {
            // Only one method name is routable. Any other name fails, and the message gives the
            // name, its hash and this class path.
            if (name.hashCode() != -1862718671) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/ut/mini/behavior/expression/LessThanOperator"));
            }
            boolean result = operator.super$apply(args[0], args[1]);
            return new Boolean(result);
        } catch (Throwable thrown) {
            // The catch also receives the InstantReloadException above and rethrows it unchanged.
            throw rethrow$(thrown);
        }
    }

    public boolean apply(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // If either value is NaN, the comparison is false.
            return d < d2;
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(DD)Z", new Object[]{this, new Double(d), new Double(d2)})).booleanValue();
    }

    public boolean apply(long leftNumber, long rightNumber) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return leftNumber < rightNumber;
        }
        return ((Boolean) ipChange.ipc$dispatch("apply.(JJ)Z", new Object[]{this, new Long(leftNumber), new Long(rightNumber)})).booleanValue();
    }

    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return "<";
        }
        return (String) ipChange.ipc$dispatch("getOperatorSymbol.()Ljava/lang/String;", new Object[]{this});
    }

    /* Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow$(...). The unchecked
        // cast lets checked throwables escape without being declared.
        throw (T) thrown;
    }

    /**
     * Needed because the static ipc$super cannot use super itself.
     */
    private boolean super$apply(Object object, Object object2) throws ExpressionException {
        return super.apply(object, object2);
    }
}
