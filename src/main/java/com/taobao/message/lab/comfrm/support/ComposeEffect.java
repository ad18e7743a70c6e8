/*
 * Runs several effects in sequence for one action, handing each the same action, state and
 * dispatcher.
 */
package com.taobao.message.lab.comfrm.support;

import androidx.annotation.NonNull;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

/**
 * 支持多个副作用串行执行
 */
public class ComposeEffect<STATE extends State> implements Effect<STATE> {
    private Effect<STATE>[] list;
    public ComposeEffect(@NonNull Effect<STATE>...list){
        this.list = list ;
    }
    @Override
    public boolean effect(Action action, STATE state, ActionDispatcher dispatcher) {
        // Effects run in array order and each one's boolean result is discarded. The composite
        // always returns false, and an empty array does nothing.
        for(Effect<STATE> effect:list){
            effect.effect(action,state,dispatcher);
        }
        return false;
    }
}
