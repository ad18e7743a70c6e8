/*
 * Supplies the chain storage of the ability runtime attached to the current event chain, reading
 * everything from the runtime context. It walks from the runtime context to the event chain source
 * context to the ability runtime context, and returns null as soon as a link is missing.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXEventChainExpressionSourceContext;
import com.taobao.android.dinamicx.expression.parser.DXExpressionParser;

public class DXDataParserGetChainStorage extends DXExpressionParser {
    public static transient volatile IpChange $ipChange;

    /**
     * This parser overrides getData rather than evalWithArgs, so its value comes from the context
     * alone and takes no arguments.
     */
    @Override
    public Object getData(DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("getData.(Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, context});
        }
        // Each link is checked before use, so a missing one ends the lookup with null instead of a
        // NullPointerException.
        DXEventChainExpressionSourceContext sourceContext = context.getEventChainExpressionSourceContext();
        if (sourceContext == null) {
            return null;
        }
        AKAbilityRuntimeContext runtimeContext = sourceContext.getAbilityRuntimeContext();
        if (runtimeContext == null) {
            return null;
        }
        // The value from getChainStorage becomes the expression's result directly, whatever its
        // type.
        return runtimeContext.getChainStorage();
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserGetChainStorage parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserGetChainStorage"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
