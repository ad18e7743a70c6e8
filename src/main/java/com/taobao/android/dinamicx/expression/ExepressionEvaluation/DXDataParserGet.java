/*
 * Reads one entry from a JSON container: a JSONObject is looked up by any key, and a JSONArray by
 * a String index parsed with DXNumberUtil.parseInt. Any other container, a wrong argument count or
 * an out-of-range index gives null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserGet extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        } else if (args == null || args.length != 2) {
            return null;
        } else {
            Object container = args[0];
            Object key = args[1];
            if (container instanceof JSONObject) {
                // The key is passed to the object's get whatever its type, so that map lookup
                // alone decides the result, including for a missing key.
                return ((JSONObject) container).get(key);
            }
            if (!(container instanceof JSONArray)) {
                return null;
            }
            // Array indexes must arrive as strings, so get(list, "1") reaches the array while an
            // Integer 1 key returns null here.
            if (!(key instanceof String)) {
                return null;
            }
            JSONArray array = (JSONArray) container;
            int index = DXNumberUtil.parseInt((String) key);
            // Bounds are checked before get, so a bad index yields null instead of an exception;
            // for a two-element array, "1" returns the second element and "2" returns null.
            if (index < 0 || index >= array.size()) {
                return null;
            }
            return array.get(index);
        }
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserGet parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserGet"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
