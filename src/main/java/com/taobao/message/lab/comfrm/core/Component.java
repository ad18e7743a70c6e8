package com.taobao.message.lab.comfrm.core;

import java.util.List;

/**
 * A part of a page: its first state, how actions change it, its effects, how it shows, and the
 * components it holds (fixed ones by name, and a pool that the adapter picks from per item).
 */
public interface Component<STATE extends State> {

    STATE initState();

    Transformer<STATE> transformer();

    Effect effect();

    ViewBuilder viewBuilder();

    List<Dependency> dependencies();

    Adapter dependencyAdapter();
}
