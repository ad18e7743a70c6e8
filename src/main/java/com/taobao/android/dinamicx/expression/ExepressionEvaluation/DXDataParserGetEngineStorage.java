/*
 * Returns the engine-wide storage of the ability engine behind the current DinamicX engine, and
 * takes no arguments. It follows the runtime context, engine context, engine, event chain manager
 * and ability engine in that order, and returns null when any link is missing.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.eventchain.DXEventChainManager;
import com.taobao.android.dinamicx.expression.parser.DXExpressionParser;

public class DXDataParserGetEngineStorage extends DXExpressionParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object getData(DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("getData.(Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, context});
        }
        // Every link is null-checked, and a null at any step ends the walk with null rather than
        // an exception.
        DXEngineContext engineContext = context.getEngineContext();
        if (engineContext == null) {
            return null;
        }
        DinamicXEngine engine = engineContext.getEngine();
        if (engine == null) {
            return null;
        }
        // The ability engine is reached only through the event chain manager, so an engine without
        // one yields null here.
        DXEventChainManager eventChainManager = engine.getEventChainManager();
        if (eventChainManager == null) {
            return null;
        }
        AKAbilityEngine abilityEngine = eventChainManager.getAbilityEngine();
        if (abilityEngine == null) {
            return null;
        }
        // Only this last value is returned; every earlier link is used just to reach it.
        return abilityEngine.getEngineStorage();
    }

    // Instant-reload hook; no super calls are dispatched for this class.
    public static Object ipc$super(DXDataParserGetEngineStorage parser, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserGetEngineStorage"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
