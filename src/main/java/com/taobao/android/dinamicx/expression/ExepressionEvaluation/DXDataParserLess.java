/*
 * Implements a comparison expression function by handing its arguments to the shared numeric
 * comparison helper with operation code 2. This class only fixes which comparison runs; argument
 * handling and the result come from the helper.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumCompareUtils;

public class DXDataParserLess extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class go to this hook and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Public long key for this parser; nothing in this class reads it.
     */
    public static final long DX_PARSER_LESS = 35869474411L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // The code 2 is all that tells this parser apart from LessEqual, which passes 4 to the
        // same helper; changing it changes the comparison.
        return DXNumCompareUtils.evalWithArgs(args, 2);
    }

    /**
     * Always throws, either an InstantReloadException naming method and class or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserLess instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserLess"));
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
