/*
 * Combines a transformer and a view builder in one subclass. transformer() and viewBuilder()
 * return this and effect() returns null, so there is no side-effect step. The subclass supplies
 * initState for the starting state, transform to derive each next state from an action, and build
 * to render a state into a ViewObject.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

/**
 * Compose of transformer & viewbuilder
 *
 */
public abstract class ViewComponent<STATE extends State> extends AbsComponent<STATE> implements Transformer<STATE>, ViewBuilder<STATE> {
    @Override
    public final Effect effect() {
        return null;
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
    public abstract STATE transform(final Action action, final STATE state);

    @Override
    public abstract STATE initState();

    @Override
    public abstract ViewObject build(final STATE state);
}
