package com.taobao.message.lab.comfrm.core;

/**
 * Builds the view object of a component from its state.
 */
public interface ViewBuilder<STATE extends State> {

    ViewObject build(STATE state);
}
