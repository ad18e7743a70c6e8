package com.taobao.cart.kit.utils;

/**
 * The cart kit's preferences: the same keys and default SharedPreferences as the cart core's
 * CartPreferences, whose static accessors it shares.
 */
public class CartPreferences extends com.taobao.android.cart.core.utils.CartPreferences {
}
