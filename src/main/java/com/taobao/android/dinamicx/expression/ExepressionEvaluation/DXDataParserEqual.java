/*
 * Decides whether two expression values are equal and returns a Boolean, or null when not given
 * exactly two arguments. Nulls are settled first, then values of the same class go through equals,
 * and only numbers of different classes reach DXNumberUtil.compareNumber.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserEqual extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        } else if (args == null || args.length != 2) {
            return null;
        } else {
            Object left = args[0];
            Object right = args[1];
            // Two nulls count as equal, so equal(null, null) is true; one null against anything
            // else is false, which also keeps the equals calls below from running on null.
            if (left == null && right == null) {
                return true;
            }
            if (left == null || right == null) {
                return false;
            }
            // With the same class, that class's own equals decides, so Integer 1 against Integer 1
            // gives true, while Double 1.0 against Integer 1 skips this step.
            if (left.getClass().equals(right.getClass())) {
                return Boolean.valueOf(left.equals(right));
            }
            // Mixed numeric types such as Integer 1 and Long 1 go to DXNumberUtil.compareNumber,
            // since Integer.equals would return false for a Long.
            if ((left instanceof Number) && (right instanceof Number)) {
                return Boolean.valueOf(DXNumberUtil.compareNumber((Number) left, (Number) right));
            }
            // Other mixed pairs, such as "1" and 1, rely on left's equals.
            return Boolean.valueOf(left.equals(right));
        }
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserEqual parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserEqual"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
