/*
 * Makes a subclass a view builder only. viewBuilder() returns this, effect() and transformer()
 * return null, and initState() is fixed to null, so the subclass only turns a given state into a
 * ViewObject.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

/**
 * ViewBuilder only component
 *
 */
public abstract class PureViewComponent<STATE extends State> extends AbsComponent<STATE> implements ViewBuilder<STATE>{
    @Override
    public final Effect effect() {
        return null;
    }

    @Override
    public final Transformer<STATE> transformer() {
        return null;
    }

    @Override
    public final ViewBuilder viewBuilder() {
        return this;
    }

    @Override
    public abstract ViewObject build(final STATE state);

    /**
     * Final, so a view-only subclass cannot seed a starting state of its own.
     */
    @Override
    public final STATE initState() {
        return null;
    }
}
