/*
 * Negates the truth value of a single argument and returns it as a Boolean. It uses the same
 * boolean parsing that the If parser applies to its condition.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserNot extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class are redirected to this hook and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // Only one argument is accepted; none, several or a null array give null, which is neither
        // true nor false.
        if (args == null || args.length != 1) {
            return null;
        }

        // Example: an argument that parseBoolean reads as true yields Boolean.FALSE, boxed from
        // the primitive result.
        return !DXNumberUtil.parseBoolean(args[0]);
    }

    /**
     * Always throws, either an InstantReloadException naming method and class or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserNot instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserNot"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows its argument unchanged and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
