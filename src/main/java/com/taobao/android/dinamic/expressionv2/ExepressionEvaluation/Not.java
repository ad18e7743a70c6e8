/*
 * Negates a single condition: the argument's text goes through NumberUtil.parseBoolean and the
 * opposite is returned as a Boolean. An empty argument list counts as true, and a null list or two
 * or more arguments give null; each call not taken by $ipChange first logs NotEvaluation.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.expressionv2.NumberUtil;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class Not extends AbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, data});
        }
        DinamicLog.print("NotEvaluation");
        if (args != null) {
            if (args.size() == 1) {
                // The argument is read through toString, so a null element throws; Boolean false
                // and the String "false" both give "false" as input.
                return Boolean.valueOf(!NumberUtil.parseBoolean(args.get(0).toString()));
            }
            if (args.size() == 0) {
                // No arguments returns true, unlike Match, which returns null for a wrong count.
                return true;
            }
        }
        return null;
    }

    public static Object ipc$super(Not not, String methodName, Object... args) {
        try {
            // Throws for every name, rethrown as-is by rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/Not"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
