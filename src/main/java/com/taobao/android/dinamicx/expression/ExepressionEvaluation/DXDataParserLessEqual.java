/*
 * Implements a comparison expression function by passing its arguments to the shared numeric
 * comparison helper with operation code 4. The helper does all parsing and produces the result;
 * this class only selects the comparison.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumCompareUtils;

public class DXDataParserLessEqual extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class are routed to this hook and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Public long key for this parser; nothing in this class reads it.
     */
    public static final long DX_PARSER_LESSEQUAL = -3782449189476988232L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // Code 4 separates this parser from Less, which calls the same helper with 2; editing the
        // number changes which comparison is made.
        return DXNumCompareUtils.evalWithArgs(args, 4);
    }

    /**
     * Always throws: an InstantReloadException for any name, or a NullPointerException when the
     * name is null.
     */
    public static Object ipc$super(DXDataParserLessEqual instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserLessEqual"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows unchanged; the erased cast lets checked throwables escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
