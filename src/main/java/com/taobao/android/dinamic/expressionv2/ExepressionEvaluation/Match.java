/*
 * Acts as a guard: when the first argument's text is read by NumberUtil.parseBoolean as true, the
 * second argument is returned, otherwise null. A null result therefore means a false condition, a
 * wrong argument count, or a second argument that is itself null.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.expressionv2.NumberUtil;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class Match extends AbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, data});
        } else if (args == null || args.size() != 2) {
            return null;
        } else {
            // toString is called on the first argument, so it must not be null; Boolean true and
            // the String "true" both yield "true" here.
            Object condition = NumberUtil.parseBoolean(args.get(0).toString());
            if ((condition instanceof Boolean) && ((Boolean) condition).booleanValue()) {
                // The second argument comes back as the same object held in the list.
                return args.get(1);
            }
            return null;
        }
    }

    public static Object ipc$super(Match match, String methodName, Object... args) {
        try {
            // Ends in a throw for every name, rethrown unchanged by rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/Match"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
