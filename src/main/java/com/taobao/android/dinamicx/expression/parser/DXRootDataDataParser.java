/*
 * Returns the data bound to the expand widget node of the current root view, for use as a
 * root-data expression value. getData follows the path from runtime context to root view to expand
 * widget node to that node's own runtime context. When the static $ipChange field holds a
 * dispatcher, the call is handed to it instead.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;

public class DXRootDataDataParser extends DXExpressionParser {
    public static transient volatile IpChange $ipChange;
    public static final long DX_PARSER_ROOTDATA = 6173462809577930310L;

    @Override // com.taobao.android.dinamicx.expression.parser.DXExpressionParser
    public Object getData(DXRuntimeContext dXRuntimeContext) {
        DXRuntimeContext expandContext;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getData.(Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, dXRuntimeContext});
        }
        // Any null link in the chain yields null instead of an exception; the inline assignment
        // keeps the final context so its data can be read below.
        if (dXRuntimeContext == null || dXRuntimeContext.getRootView() == null || dXRuntimeContext.getRootView().getExpandWidgetNode() == null || (expandContext = dXRuntimeContext.getRootView().getExpandWidgetNode().getDXRuntimeContext()) == null) {
            return null;
        }
        return expandContext.getData();
    }

    // Instant-run hook: no super methods are dispatched, so every lookup fails.
    public static Object ipc$super(DXRootDataDataParser parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/parser/DXRootDataDataParser"));
        } catch (Throwable undeclared$) {
            // rethrow$ itself throws, so this throw only satisfies the compiler and control never
            // returns.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Generic casts are erased, so the throwable passes through unchanged whether or not it is
        // checked.
        throw (T) thrown;
    }
}
