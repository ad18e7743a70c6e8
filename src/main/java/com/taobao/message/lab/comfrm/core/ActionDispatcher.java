package com.taobao.message.lab.comfrm.core;

/**
 * Sends an action into the component tree.
 */
public interface ActionDispatcher {

    void dispatch(Action action);
}
