/*
 * Reports whether an event handler id, given as a decimal string, has no entry in the runtime
 * context's event handler map. It returns true when the entry is missing and false when a handler
 * is found. Every malformed call or failure also returns true, so false comes only from a
 * confirmed lookup hit.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserEventHandlerNotFound extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;
    public static final long DX_PARSER_EVENTHANDLERNOTFOUND = 3078873525629101857L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stays false only when the lookup below finds a non-null handler.
            boolean notFound = false;
            // A wrong argument count, a non-String argument, an unparsable id and any exception
            // thrown during the lookup are all treated as not found.
            if (args == null || args.length != 1) {
                return true;
            }
            if (args[0] instanceof String) {
                try {
                    // For example, "42" is parsed to 42L and used as the map key, while "abc"
                    // makes parseLong throw NumberFormatException and the catch returns true.
                    long id = Long.parseLong((String) args[0]);
                    if (context.getEventHandlerMap().get(id) == null) {
                        notFound = true;
                    }
                    return Boolean.valueOf(notFound);
                } catch (Exception e) {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, context});
        }
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserEventHandlerNotFound parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserEventHandlerNotFound"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
