/*
 * Looks up a value in a JSON array and returns that value when the array holds an equal element,
 * or null otherwise. It also returns null when not given exactly two arguments or when the first
 * one is not a JSONArray.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserFind extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        } else if (args == null || args.length != 2) {
            return null;
        } else {
            Object list = args[0];
            Object value = args[1];
            if (!(list instanceof JSONArray)) {
                return null;
            }
            // contains compares with equals, so the argument itself is returned, not the stored
            // element; with [1, 2] and 2 the result is 2, and with 3 it is null.
            if (((JSONArray) list).contains(value)) {
                // A null value that the array does contain still yields null, the same result as a
                // miss.
                return value;
            }
            return null;
        }
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserFind parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserFind"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
