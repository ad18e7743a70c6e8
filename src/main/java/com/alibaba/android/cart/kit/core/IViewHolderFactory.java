package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.view.View;

/**
 * Builds the view holder for one component class; registered with the view holder indexer.
 */
public interface IViewHolderFactory<VIEW_TYPE extends View, DATA_TYPE,
        HOLDER_TYPE extends AbsCartViewHolder<?, ?>> {

    HOLDER_TYPE create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine);
}
