/*
 * Filters nodes by delegating to an optional parent filter, keeping the cart engine alongside it.
 */
package com.alibaba.android.cart.kit.core;

public class Filter<T> implements IFilter<T> {

    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    public IFilter<T> mParent;

    public Filter(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, IFilter<T> parent) {
        this.mEngine = engine;
        this.mParent = parent;
    }

    @Override
    public boolean accept(T node) {
        // A null parent accepts every node; otherwise the parent's answer is returned unchanged.
        return mParent == null || mParent.accept(node);
    }
}
