package com.alibaba.android.cart.kit.core;

/**
 * Decides whether a node is kept.
 */
public interface IFilter<T> {

    boolean accept(T node);
}
