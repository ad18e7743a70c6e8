/*
 * Looks up, in a List or Object array given first, the first element equal to the second argument
 * and returns that element itself, not its index. Wrong argument count, no match, or a first
 * argument that is neither List nor Object array all give null.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class Find extends AbsDinamicDataParser {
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
            Object target = args.get(1);
            try {
                // A null first argument or a non-Object[] value such as an int[] makes this line
                // or the loop throw, and the catch below turns that into null.
                Object[] objects = arrayObj instanceof List ? ((List) arrayObj).toArray() : (Object[]) arrayObj;
                for (int i = 0; i < objects.length; i++) {
                    // The element's equals decides the match. A null element is skipped.
                    if (objects[i] != null && objects[i].equals(target)) {
                        // The first match wins, so with [a, b, a] and target a the element at
                        // index 0 is returned.
                        return objects[i];
                    }
                }
                return null;
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    public static Object ipc$super(Find find, String methodName, Object... args) {
        try {
            // Always throws; the catch passes the throwable unchanged through rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/Find"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
