package com.taobao.message.lab.comfrm.core;

import java.util.List;

/**
 * Picks the components of a list: how many items the state has, and which pooled component (by
 * dependency name) shows each.
 */
public interface Adapter {

    List<Dependency> pool();

    int itemCount(State state);

    String select(State state, int index);
}
