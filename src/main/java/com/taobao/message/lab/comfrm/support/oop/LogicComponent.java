/*
 * A concrete class in which every method has a default body: the three accessors return null,
 * effect returns false, and initState and transform return null. It implements Effect and
 * Transformer, but effect() and transformer() do not return this, so code reaching it through
 * those accessors sees neither role unless a subclass overrides them.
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
 * Compose of effect & transformer
 *
 */
public class LogicComponent<STATE extends State> extends AbsComponent<STATE> implements Effect<STATE>, Transformer<STATE> {
    @Override
    public Effect effect() {
        return null;
    }

    @Override
    public boolean effect(final Action action, final STATE state, final ActionDispatcher dispatcher) {
        return false;
    }

    @Override
    public STATE initState() {
        return null;
    }

    @Override
    public STATE transform(final Action action, final STATE state) {
        return null;
    }

    @Override
    public Transformer<STATE> transformer() {
        return null;
    }

    @Override
    public ViewBuilder viewBuilder() {
        return null;
    }
}
