/*
 * Hands evaluation to DXNumCompareUtils.evalWithArgs with the fixed code 3, leaving argument
 * checks, number conversion and the returned value to that helper.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumCompareUtils;

public class DXDataParserGreaterEqual extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;
    public static final long DX_PARSER_GREATEREQUAL = 3589495604776427758L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        }
        // Only args and the code reach the helper and the runtime context is dropped;
        // DXDataParserGreater passes 1 here, and that integer is the one thing that differs.
        return DXNumCompareUtils.evalWithArgs(args, 3);
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserGreaterEqual parser, String methodName, Object... args) {
        try {
            // Hashing a null name throws NullPointerException, which the catch rethrows in the
            // same way as the InstantReloadException built on the next line.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserGreaterEqual"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
