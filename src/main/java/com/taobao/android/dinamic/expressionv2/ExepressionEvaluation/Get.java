/*
 * Reads one entry from a container: a Map is looked up by the second argument as given, while a
 * List or Object array is indexed by that argument converted with NumberUtil.toInteger.
 * Out-of-range indexes, unsupported containers and any exception thrown on the index path give
 * null rather than an error.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.expressionv2.NumberUtil;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;
import java.util.Map;

public class Get extends AbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, data});
        } else if (args == null || args.size() != 2) {
            return null;
        } else {
            Object arrayObj = args.get(0);
            // The Map check comes first so that a Map key is never converted to an integer.
            if (arrayObj instanceof Map) {
                return ((Map) arrayObj).get(args.get(1));
            }
            try {
                int i = NumberUtil.toInteger(args.get(1));
                Object[] objects = arrayObj instanceof List ? ((List) arrayObj).toArray() : (Object[]) arrayObj;
                // Only the upper bound is checked; an index of -1 throws
                // ArrayIndexOutOfBoundsException, which the catch turns into null, so for [a, b,
                // c] both 3 and -1 yield null.
                if (i < objects.length) {
                    return objects[i];
                }
                return null;
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    public static Object ipc$super(Get get, String methodName, Object... args) {
        try {
            // Throws for any name; the catch rethrows through rethrow$ without wrapping.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/Get"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
