package com.alibaba.android.cart.kit.core;

/**
 * Prepares one piece of the engine's setup (rules, view holders, subscribers, composer) from an
 * input.
 */
public interface IPreparator<OUTPUT, INPUT> {

    OUTPUT prepare(INPUT input);
}
