package com.alibaba.android.cart.kit.core.recycler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.Configuration;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.ICartView;

/**
 * Cart engine backed by a recycler adapter.
 */
public class AliRecyclerCartEngine extends AbsCartEngine<RecyclerCartAdapter,
    ICartAdapterView<RecyclerCartAdapter>> {
    /**
     * Instantiates a new cart engine.
     *
     * @param context  the current Activity
     * @param viewHolder the cart view
     */
    public AliRecyclerCartEngine(@NonNull Activity context, @NonNull ICartView viewHolder) {
        super(context, viewHolder);
    }

    /**
     * Instantiates a new cart engine.
     *
     * @param cfg the configuration
     */
    public AliRecyclerCartEngine(@NonNull Configuration cfg) {
        super(cfg);
    }

    @Override
    public RecyclerCartAdapter onCreateAdapter() {
        // Each call builds a new adapter tied to this engine. Unlike the container engine, no
        // container config is needed.
        return new RecyclerCartAdapter(this);
    }
}
