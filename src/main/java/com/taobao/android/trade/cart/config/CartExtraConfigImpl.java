/*
 * Supplies the cart's share link through the CartExtraConfig contract, always returning the same
 * fixed URL.
 */
package com.taobao.android.trade.cart.config;

import com.taobao.android.cart.core.core.CartExtraConfig;

public class CartExtraConfigImpl implements CartExtraConfig {


    @Override
    public String getCartShareUrl() {
        return "https://m.cyrarex.com";
    }
}
