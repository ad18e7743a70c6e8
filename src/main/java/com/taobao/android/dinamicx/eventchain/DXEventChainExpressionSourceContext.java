/*
 * Holds one ability runtime context, which DXRuntimeContext carries so that expressions evaluated
 * during an event chain can reach the current ability's state.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;

/**
 * 事件链中求值表达式时的来源: 当前能力的运行时上下文.
 */
public class DXEventChainExpressionSourceContext {

    private AKAbilityRuntimeContext abilityRuntimeContext;

    public AKAbilityRuntimeContext getAbilityRuntimeContext() {
        return abilityRuntimeContext;
    }

    public void setAbilityRuntimeContext(AKAbilityRuntimeContext abilityRuntimeContext) {
        this.abilityRuntimeContext = abilityRuntimeContext;
    }
}
