/*
 * Exposes a subclass only as a state transformer. transformer() returns this, while effect() and
 * viewBuilder() return null, so the component only supplies a starting state from initState and a
 * next state from each transform call.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;

/**
 * Compose of transformer
 *
 */
public abstract class FSMComponent<STATE extends State> extends AbsComponent<STATE> implements Transformer<STATE>{
    @Override
    public final Effect effect() {
        return null;
    }

    /**
     * Unlike the other two accessors this one is not final, so a subclass may return a different
     * transformer.
     */
    @Override
    public Transformer<STATE> transformer() {
        return this;
    }

    @Override
    public final ViewBuilder viewBuilder() {
        return null;
    }

    @Override
    public abstract STATE transform(final Action action, final STATE state);

    @Override
    public abstract STATE initState();
}
