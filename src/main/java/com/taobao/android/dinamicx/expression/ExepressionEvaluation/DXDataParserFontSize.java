/*
 * Turns one, two or five arguments into a call on the shared DXFontSize instance's sizeByFactor
 * and returns its result. Numeric overloads are chosen when every argument is a Number. Otherwise
 * the arguments are converted with String.valueOf and the String overloads are used, and any other
 * shape returns null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.monitor.DXFontSize;

public class DXDataParserFontSize extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;
    public static final long DX_PARSER_SIZEBYFACTOR = 7983029549530032097L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        } else if (args == null || args.length == 0) {
            return null;
        } else {
            DXFontSize fontSize = DXFontSize.getInstance();
            // Numbers are widened with doubleValue, so an Integer 14 and a Double 14.0 reach the
            // same double overload.
            if (args.length == 1 && (args[0] instanceof Number)) {
                return fontSize.sizeByFactor(((Number) args[0]).doubleValue());
            }
            if (args.length == 2 && (args[0] instanceof Number) && (args[1] instanceof Number)) {
                return fontSize.sizeByFactor(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue());
            }
            if (args.length == 5 && (args[0] instanceof Number) && (args[1] instanceof Number) && (args[2] instanceof Number) && (args[3] instanceof Number) && (args[4] instanceof Number)) {
                return fontSize.sizeByFactor(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue(), ((Number) args[2]).doubleValue(), ((Number) args[3]).doubleValue(), ((Number) args[4]).doubleValue());
            } else if (args.length == 1 && args[0] != null) {
                return fontSize.sizeByFactor(String.valueOf(args[0]));
            } else {
                // With two arguments, both must be non-null; if either is null, the five-argument
                // check below also fails and null is returned.
                if (args.length == 2 && args[0] != null && args[1] != null) {
                    return fontSize.sizeByFactor(String.valueOf(args[0]), String.valueOf(args[1]));
                }
                // Five arguments reach the String overload without a null check, and
                // String.valueOf turns a null into the text "null"; three, four or six arguments
                // end in null.
                if (args.length == 5) {
                    return fontSize.sizeByFactor(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]), String.valueOf(args[3]), String.valueOf(args[4]));
                }
                return null;
            }
        }
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserFontSize parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserFontSize"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
