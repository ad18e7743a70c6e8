/*
 * Implements an arithmetic expression function by forwarding its arguments to the shared numeric
 * arithmetic helper with operation code 3. Parsing and the computed result come from that helper;
 * this class only picks the operation.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;

public class DXDataParserMul extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class are handed to this hook and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Public long key for this parser; nothing in this class reads it.
     */
    public static final long DX_PARSER_MUL = 523379673L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // Code 3 is the only difference from Mod, which passes 5 to the same helper; another value
        // selects another operation.
        return DXNumArithmeticUtils.evalWithArgs(args, 3);
    }

    /**
     * Always throws: an InstantReloadException for any name, or a NullPointerException when the
     * name is null.
     */
    public static Object ipc$super(DXDataParserMul instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserMul"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows unchanged; checked throwables pass undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
