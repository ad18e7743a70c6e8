/*
 * Abstract base for page components whose view comes from a JSONViewBuilder created with the key
 * "_2". Effect, initial state and transformer are all returned as null, so subclasses must
 * override them to get any of these.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;
import com.taobao.message.lab.comfrm.support.JSONViewBuilder;

public abstract class Page extends AbsComponent<State>{

    @Override
    public ViewBuilder viewBuilder() {
        // Each call creates a new builder instead of reusing one.
        return new JSONViewBuilder("_2");
    }

    @Override
    public Effect effect() {
        return null;
    }

    @Override
    public State initState() {
        return null;
    }

    @Override
    public Transformer<State> transformer() {
        return null;
    }
}
