/*
 * Lets one subclass act as effect, transformer and view builder at once. Each accessor returns
 * this, so every call the framework makes through effect(), transformer() or viewBuilder() reaches
 * the subclass's own effect, transform, initState and build. The accessors are final, so a
 * subclass cannot split off a role and must implement all four abstract methods.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

/**
 * Compose of effect,transformer,viewBuilder
 *
 */
public abstract class ComposeComponent<STATE extends State> extends AbsComponent<STATE> implements Effect<STATE>, Transformer<STATE>, ViewBuilder<STATE>{
    /**
     * Declared with the raw Effect type rather than Effect<STATE>, so callers receive this
     * component without its state type parameter.
     */
    @Override
    public final Effect effect() {
        return this;
    }

    @Override
    public final Transformer<STATE> transformer() {
        return this;
    }

    @Override
    public final ViewBuilder viewBuilder() {
        return this;
    }

    @Override
    public abstract boolean effect(final Action action, final STATE state, final ActionDispatcher dispatcher);

    @Override
    public abstract STATE transform(final Action action, final STATE state);

    @Override
    public abstract STATE initState();

    @Override
    public abstract ViewObject build(final STATE state);
}
