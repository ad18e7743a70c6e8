package com.taobao.android.cart.core.ui;

/**
 * The cart list's pull gestures: down reloads the cart, up loads its next page.
 */
public interface CartListViewInterface {

    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
