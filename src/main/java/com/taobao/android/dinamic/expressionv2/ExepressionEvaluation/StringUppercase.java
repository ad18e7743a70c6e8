/*
 * Uppercases a single String argument and returns null otherwise. When the static $ipChange hook
 * is set, evalWithArgs returns that hook's dispatch result and skips the conversion. ipc$super
 * does nothing but throw an InstantReloadException through rethrow$.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class StringUppercase extends AbsDinamicDataParser {

    /**
     * Read once per call. A non-null value replaces the local logic entirely.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams engineParams) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, engineParams});
        }
        String result = null;
        // Any argument count other than one, or a non-String value such as null or 42, returns
        // null.
        if ( args != null && args.size() == 1) {
            Object value = args.get(0);
            if (value instanceof String) {
                result = ((String) value).toUpperCase();
            }
        }
        return result;
    }

    public static Object ipc$super(StringUppercase uppercase, String method, Object... args) {
        try {
            method.hashCode();
            // The message names the method string and its hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()),
                    "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/StringUppercase"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable as-is, since the cast to T hides checked exceptions from the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
