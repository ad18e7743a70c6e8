/*
 * Looks up an element in a JSON array and reports its position as a decimal string. The expression
 * passes two arguments, the array and the element. evalWithArgs checks them and delegates the
 * search to indexOf, turning a miss into null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserIndexOf extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class are routed to this hook and the body below is skipped.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // Arity must be exactly two; a null argument array, or one with any other count, gives
        // null rather than an error.
        if (args == null || args.length != 2) {
            return null;
        }
        // Any other container, such as a JSON object or a list of another type, is rejected with
        // null.
        if (!(args[0] instanceof JSONArray)) {
            return null;
        }
        int index = indexOf((JSONArray) args[0], args[1]);
        // The list search reports a miss as -1, which becomes null here, so callers never see a
        // negative position.
        if (index == -1) {
            return null;
        }
        // Example: searching ["a","b","b"] for "b" gives index 1 and the string "1".
        return String.valueOf(index);
    }

    private int indexOf(JSONArray jsonArray, Object elem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("indexOf.(Lcom/alibaba/fastjson/JSONArray;Ljava/lang/Object;)I", new Object[]{this, jsonArray, elem})).intValue();
        }

        // Matching is by value equality, so an equal but distinct object is found;
        // when the element occurs more than once, the first match wins.
        return jsonArray.indexOf(elem);
    }

    /**
     * Always throws: an InstantReloadException carrying the method name, its hash and this class,
     * or a NullPointerException when the name is null.
     */
    public static Object ipc$super(DXDataParserIndexOf instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserIndexOf"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows the given throwable as is; because the cast is erased, checked exceptions pass
     * undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
