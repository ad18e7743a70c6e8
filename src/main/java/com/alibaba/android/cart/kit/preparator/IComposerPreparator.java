package com.alibaba.android.cart.kit.preparator;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IComposer;
import com.alibaba.android.cart.kit.core.IPreparator;

/**
 * Makes the composer that turns the engine's data into the header, body and footer rows.
 */
public interface IComposerPreparator extends IPreparator<IComposer, AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>>> {
}
