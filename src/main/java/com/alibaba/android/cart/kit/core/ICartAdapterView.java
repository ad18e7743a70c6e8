package com.alibaba.android.cart.kit.core;

import android.view.View;

/**
 * The view in the middle of the cart page that shows the engine's adapter (a list or a recycler
 * view, or a wrapper around one).
 */
public interface ICartAdapterView<ADAPTER_TYPE> {

    void setAdapter(ADAPTER_TYPE adapter);

    /**
     * The Android view that goes into the layout.
     */
    View get();
}
