/*
 * Returns part of the first argument's text, taking a start index and an optional character count,
 * both converted through NumberUtil.toInteger. With three arguments the count bounds the slice,
 * and with two the slice runs to the end. Any other argument count, or a null list, gives null. A
 * non-null static $ipChange hook receives the call instead.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.expressionv2.NumberUtil;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class StringSubstr extends AbsDinamicDataParser {

    /**
     * When set, evalWithArgs returns whatever this hook's dispatch returns.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams engineParams) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, engineParams});
        }
        String result = null;
        if ( null != args) {
            if (args.size() == 3){
                Object value = args.get(0);

                int start = NumberUtil.toInteger(args.get(1));
                int count = NumberUtil.toInteger(args.get(2));

                // The value need not be a String, because String.valueOf turns it into text first.
                String text = String.valueOf(value);
                // A negative count gives "" before the start is even checked.
                if (count < 0){
                    return "";
                }
                // A start at or past the end gives "", for example start 5 on "hello".
                if (start + 1 > text.length()) {
                    return "";
                }
                // Negative starts are clamped to 0 before end is computed, so "hello", -3, 2 gives
                // "he".
                if (start < 0) {
                    start = 0;
                }
                int end = start + count;
                // Counts that run past the end are cut to the remaining text: "hello", 3, 10 has
                // end 13 and gives "lo".
                if (end > text.length()) {

                    result = text.substring(start);

                }
                // Inside the text, "hello", 1, 3 gives end 4 and "ell", and a count of 0 gives "".
                if (end - 1 < text.length()) {
                    result = text.substring(start,end);
                }

            }else if (args.size() == 2) {

                Object value = args.get(0);
                int start = NumberUtil.toInteger(args.get(1));
                String text = String.valueOf(value);

                // The bounds match the three-argument path: a start past the end gives "", and a
                // negative start becomes 0.
                if (start + 1 >text.length()) {
                    return "";
                }
                if (start < 0) {
                    start = 0;
                }
                result = text.substring(start);
            }

        }
        return result;
    }

    public static Object ipc$super(StringSubstr substr, String method, Object... args) {
        try {
            method.hashCode();
            // Always throws, reporting the method name and hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()),
                    "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/StringSubstr"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
