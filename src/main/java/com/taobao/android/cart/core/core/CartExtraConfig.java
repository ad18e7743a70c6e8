package com.taobao.android.cart.core.core;

/**
 * What the app adds to the cart core's config: the url that the cart's share opens.
 */
public interface CartExtraConfig {

    String getCartShareUrl();
}
