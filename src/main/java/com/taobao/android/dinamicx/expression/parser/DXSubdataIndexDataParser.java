/*
 * Gives an expression the sub-data index of the current runtime context, ignoring any arguments.
 * evalWithArgs first hands off to the $ipChange dispatcher when one is set. Otherwise it reads the
 * index from the context. The ipc$super and rethrow$ helpers serve only that dispatch path and
 * always end by throwing.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;

public class DXSubdataIndexDataParser extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;
    public static final long DX_PARSER_SUBDATAINDEX = -7608311581340923672L;

    @Override // com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser
    public Object evalWithArgs(Object[] args, DXRuntimeContext dXRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dXRuntimeContext});
        }
        if (dXRuntimeContext == null) {
            // Autoboxing makes this an Integer of -1, so both paths return the same type; a null
            // context gets -1 rather than an exception.
            return -1;
        }
        return Integer.valueOf(dXRuntimeContext.getSubdataIndex());
    }

    // Instant-run hook: no super methods are dispatched, so every lookup fails.
    public static Object ipc$super(DXSubdataIndexDataParser parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message always holds the method name and its hash code, and this throw runs for
            // every name.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/parser/DXSubdataIndexDataParser"));
        } catch (Throwable undeclared$) {
            // The catch also takes the InstantReloadException just thrown and passes it through
            // unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
