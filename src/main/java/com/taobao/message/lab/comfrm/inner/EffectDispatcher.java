/*
 * Collects the effects of a component tree into one ordered chain and passes each action through
 * it. buildDispatcher walks the tree in post-order, so a child's effect comes before its parent's.
 * Each effect is wrapped so that it sees its own component's state rather than the whole shared
 * state.
 */
package com.taobao.message.lab.comfrm.inner;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

import java.util.ArrayList;
import java.util.List;

public class EffectDispatcher {
    private List<Effect> mList;
    private EffectDispatcher(){
        this.mList = new ArrayList<>();
    }

    public void dispatch(Action action,
                         State state,
                         ActionDispatcher actionDispatcher){
        // stops at the first effect that consumes the action
        for(Effect effect : mList){
            // A true return stops every later effect, including those of ancestors, from seeing
            // the action.
            if(effect.effect(action, state, actionDispatcher)){
                break;
            }
        }
    }

    public static EffectDispatcher buildDispatcher(ComponentContextTree componentTree){
        EffectDispatcher dispatcher = new EffectDispatcher();
        if(componentTree != null){
            for(ComponentContext cc : componentTree.postOrderTraversal()){
                Effect wrapper = wrapper(cc);
                if(wrapper != null){
                    dispatcher.mList.add(wrapper);
                }
            }
        }
        return dispatcher;
    }

    private static Effect wrapper(ComponentContext componentContext){
        if(componentContext.getEffect() != null){
            return new Effect() {
                @Override
                public boolean effect(Action action, State state, ActionDispatcher dispatcher) {
                    // The state passed to dispatch must be a SharedState, or this cast throws
                    // ClassCastException. getState then selects this component's key, or the key
                    // read through its connector.
                    SharedState shareState = (SharedState) state;
                    return componentContext.getEffect().effect(
                            action,
                            componentContext.getState(shareState),
                            dispatcher
                    );
                }
            };
        }else{
            return null;
        }
    }
}
