/*
 * Inverts the result of the inherited two-argument apply and reports "!in" as its symbol,
 * forwarding each call to $ipChange when one is set. ipc$super and super$apply let dispatched code
 * call the inherited apply directly. rethrow$ passes any throwable from that call through
 * unchanged.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class NinOperator extends InOperator {
    /**
     * Static and volatile, so installing a value affects every instance at once. While it is null,
     * the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    public boolean apply(Object object, Object object2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, object, object2})).booleanValue();
        }
        // Whatever the superclass returns for the pair is inverted, null operands included.
        return !super.apply(object, object2);
    }

    /* Routes super calls made by patched code to the superclass implementation. */
    public static Object ipc$super(NinOperator operator, String name, Object... args) {
        try {
            // Only the single known name passes. args must hold at least two elements, or the
            // index error is rethrown as is.
            if (name.hashCode() != -1862718671) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/ut/mini/behavior/expression/NinOperator"));
            }
            boolean result = operator.super$apply(args[0], args[1]);
            return new Boolean(result);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return "!in";
        }
        return (String) ipChange.ipc$dispatch("getOperatorSymbol.()Ljava/lang/String;", new Object[]{this});
    }

    /* Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$apply(Object object, Object object2) {
        // Gives the static ipc$super a path to the superclass method, which it cannot reach with
        // super.
        return super.apply(object, object2);
    }
}
