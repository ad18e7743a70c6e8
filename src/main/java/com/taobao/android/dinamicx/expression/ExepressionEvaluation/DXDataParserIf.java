/*
 * Implements a conditional expression function that the evaluator calls once per argument index,
 * writing a fast-return flag into the dxBoolean holder on each call. At index 0 the flag is set
 * when the condition is false and null is returned. At any later index the flag is set, and
 * argument 1 is returned only when the index is 1.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;

public class DXDataParserIf extends DXAbsFastReturnDinamicDataParser {
    /**
     * When non-null, every call to a method of this class is handed to this hook with its
     * signature string and arguments, and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext, DXMethodNode.DXBoolean dxBoolean, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;Lcom/taobao/android/dinamicx/expression/DXMethodNode$DXBoolean;I)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext, dxBoolean, new Integer(index)});
        }

        // index 0 is the condition; fast return when it is false
        if (index == 0) {
            // Worked case: a condition parsed as true leaves the flag false, so index 1 is asked
            // for next and returns its argument; a condition parsed as false sets the flag and
            // yields null.
            dxBoolean.value = !DXNumberUtil.parseBoolean(args[0]);
            return null;
        }
        
        dxBoolean.value = true;
        
        // Any index past 1 also sets the flag but returns null.
        return index == 1 ? args[1] : null;
    }

    /**
     * Always throws, whatever the name: an InstantReloadException naming the method, its hash and
     * this class, or a NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserIf instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserIf"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument unchanged; the erased cast lets a checked throwable escape undeclared,
     * so this never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
