/*
 * Measures a value for expressions and returns the count as a decimal string. It counts characters
 * for a String, elements for a JSONArray and entries for a JSONObject.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserLength extends DXAbsDinamicDataParser {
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

        // A null argument array, or one with zero or several entries, yields null instead of
        // measuring the first.
        if (args == null || args.length != 1)
            return null;

        Object value = args[0];
        // 字符串
        if (value instanceof String) {
            // Counts UTF-16 char units, so "abc" gives "3" and a character outside the Basic
            // Multilingual Plane counts as 2.
            return String.valueOf(((String) value).length());
        }
        // json对象
        if (value instanceof JSONArray) {
            return String.valueOf(((JSONArray) value).size());
        } else if (value instanceof JSONObject) {
            // An object such as {"a":1,"b":2} gives "2", counting top-level entries only.
            return String.valueOf(((JSONObject) value).size());
        }
        // Numbers, booleans, a null argument and other types are not measured and give null.
        return null;
    }

    /**
     * Always throws: an InstantReloadException naming the method and class, or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserLength instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserLength"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows unchanged, letting checked throwables pass undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
