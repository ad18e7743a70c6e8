package com.alibaba.android.cart.kit.core;

import android.view.View;

/**
 * A layer shown above the cart page by CartFloatLayerManager, kept under its tag.
 */
public interface ICartFloatLayer {

    String getTag();

    View getContentView();

    void onShow();

    /**
     * @return true when the layer consumed the back key
     */
    boolean onBackPressed();
}
