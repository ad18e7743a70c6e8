/*
 * Makes a subclass a side-effect-only component. effect() returns this, while transformer(),
 * viewBuilder() and initState() are fixed to null, so it holds no state and builds no view. The
 * subclass only implements effect, which takes an action, a state and a dispatcher.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;

/**
 * Effect only component
 *
 */
public abstract class FeatureComponent<STATE extends State> extends AbsComponent<STATE> implements Effect<STATE>{

    @Override
    public final Effect effect() {
        return this;
    }

    @Override
    public final Transformer<STATE> transformer() {
        return null;
    }

    @Override
    public final ViewBuilder viewBuilder() {
        return null;
    }

    /**
     * Final and null, because without a transformer this component has no state of its own to
     * seed.
     */
    @Override
    public final STATE initState() {
        return null;
    }

    @Override
    public abstract boolean effect(final Action action,final STATE state,final ActionDispatcher dispatcher);
}
