/*
 * Gives the cart engine its composer by building a new IComposer.DefaultImpl around the engine
 * passed in, so each prepare call returns a fresh instance.
 */
package com.alibaba.android.cart.kit.preparator;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IComposer;

public class DefaultComposerPreparator implements IComposerPreparator {
    @Override
    public IComposer prepare(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        return new IComposer.DefaultImpl(engine);
    }
}
