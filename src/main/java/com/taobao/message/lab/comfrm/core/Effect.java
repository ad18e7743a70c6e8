package com.taobao.message.lab.comfrm.core;

/**
 * The side effects of a component: told about each action with the current state; it may
 * dispatch further actions. Returns whether it handled the action.
 */
public interface Effect<STATE extends State> {

    boolean effect(Action action, STATE state, ActionDispatcher dispatcher);
}
