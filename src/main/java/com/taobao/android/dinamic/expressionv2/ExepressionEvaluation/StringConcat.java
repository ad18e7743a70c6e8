/*
 * Joins the expression arguments into one string, starting from the first argument and appending
 * each later String argument in order. evalWithArgs first checks the shared static $ipChange hook
 * and, when it is set, hands the whole call to it instead of computing locally. ipc$super and
 * rethrow$ only raise an InstantReloadException.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class StringConcat extends AbsDinamicDataParser {

    /**
     * When non-null, every evalWithArgs call goes to this object's dispatch instead of running the
     * local code below.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams engineParams) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, engineParams});
        }

        Object result = null;
        // Fewer than two arguments gives null, so a lone string is not returned unchanged.
        if (args == null || args.size() <= 1){
            return null;
        }

        int size = args.size();
        Object joined = args.get(0);

        // A first argument that is not a String yields null. Later arguments that are null or not
        // String are skipped, so ["a", 1, "b"] gives "ab".
        if (joined != null && joined instanceof String){
            for (int i = 1; i< size ; i++) {
                Object arg = args.get(i);
                if (arg != null && arg instanceof String) {
                    joined = (String)joined + (String)arg;
                }
            }
            result = joined.toString();
        }
        return result;
    }

    public static Object ipc$super(StringConcat concat, String method, Object... args) {
        try {
            method.hashCode();
            // Always throws, naming the requested method and its hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()),
                    "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/StringConcat"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the generic T lets a checked Throwable leave the method without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
