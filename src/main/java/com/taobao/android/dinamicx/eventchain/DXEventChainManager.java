/*
 * Wraps one ability engine fixed at construction. The no-argument constructor creates a fresh
 * AKAbilityEngine, not the one returned by DinamicXEngine.getAbilityEngine.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityEngine;

/**
 * 引擎的事件链管理: 事件链执行能力所用的能力引擎.
 */
public class DXEventChainManager {

    private final AKAbilityEngine abilityEngine;

    public DXEventChainManager() {
        this(new AKAbilityEngine());
    }

    public DXEventChainManager(AKAbilityEngine abilityEngine) {
        this.abilityEngine = abilityEngine;
    }

    public AKAbilityEngine getAbilityEngine() {
        return abilityEngine;
    }
}
