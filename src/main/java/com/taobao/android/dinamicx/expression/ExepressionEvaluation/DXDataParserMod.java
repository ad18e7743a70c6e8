/*
 * Implements an arithmetic expression function by forwarding its arguments to the shared numeric
 * arithmetic helper with operation code 5. The helper parses the operands and computes the result;
 * this class only chooses the operation.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;

public class DXDataParserMod extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class go to this hook instead of the body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Public long key for this parser; nothing in this class reads it.
     */
    public static final long DX_PARSER_MOD = 523365723L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // Code 5 is what separates this parser from Mul, which calls the same helper with 3;
        // changing it changes the operation.
        return DXNumArithmeticUtils.evalWithArgs(args, 5);
    }

    /**
     * Always throws, either an InstantReloadException naming method and class or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserMod instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserMod"));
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
