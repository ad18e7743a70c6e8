package com.taobao.message.lab.comfrm.core;

/**
 * Turns the state of a component and an action into its next state.
 */
public interface Transformer<STATE extends State> {

    STATE transform(Action action, STATE state);
}
