/*
 * Bundles the engines and contexts one event chain run needs, along with a cancel flag. The flag
 * only ever goes from false to true, and it is volatile so that a cancel called on one thread is
 * seen by isCancel on another.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 一次事件链执行的上下文: 能力引擎, 能力运行时上下文, 模板运行时上下文和事件链表; cancel 后不再回调.
 */
public class DXEventChainContext {

    private AKAbilityEngine abilityEngine;
    private AKAbilityRuntimeContext abilityRuntimeContext;
    private DXRuntimeContext dxRuntimeContext;
    private DXEventChains eventChainList;
    /**
     * There is no reset: once cancelled, a context stays cancelled, so a new run needs a new
     * instance.
     */
    private volatile boolean cancel;

    public AKAbilityEngine getAbilityEngine() {
        return abilityEngine;
    }

    public void setAbilityEngine(AKAbilityEngine abilityEngine) {
        this.abilityEngine = abilityEngine;
    }

    public AKAbilityRuntimeContext getAbilityRuntimeContext() {
        return abilityRuntimeContext;
    }

    public void setAbilityRuntimeContext(AKAbilityRuntimeContext abilityRuntimeContext) {
        this.abilityRuntimeContext = abilityRuntimeContext;
    }

    public DXRuntimeContext getDxRuntimeContext() {
        return dxRuntimeContext;
    }

    public void setDxRuntimeContext(DXRuntimeContext dxRuntimeContext) {
        this.dxRuntimeContext = dxRuntimeContext;
    }

    public DXEventChains getEventChainList() {
        return eventChainList;
    }

    public void setEventChainList(DXEventChains eventChainList) {
        this.eventChainList = eventChainList;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void cancel() {
        cancel = true;
    }
}
