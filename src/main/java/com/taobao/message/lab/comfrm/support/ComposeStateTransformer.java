/*
 * Chains transformers so that each one receives the state returned by the previous one. Before
 * each step it flags whether an earlier step produced a new state object.
 */
package com.taobao.message.lab.comfrm.support;

import androidx.annotation.NonNull;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;

/**
 * 支持多个state转换器串行执行
 */
public class ComposeStateTransformer<STATE extends State> implements Transformer<STATE> {


    private Transformer<STATE>[] list;
    public ComposeStateTransformer(@NonNull Transformer<STATE>...list){
        this.list = list ;
    }
    @Override
    public STATE transform(Action action, final STATE stateIn) {
        State state = stateIn;
        for(Transformer<STATE> transformer:list){
            // The flag compares identity with the input. For transformers A then B: if A returns a
            // new object, B receives it with the flag true; if A returns stateIn, the flag stays
            // false. An empty list returns stateIn untouched.
            if (state == stateIn) {
                state.setChangedFlag(false);
            } else {
                state.setChangedFlag(true);
            }
            state = transformer.transform(action,(STATE) state);
        }
        return (STATE) state;
    }
}
