package com.taobao.android.cart.core.cartmodule;

/**
 * Hands out the cart's request modules (query, delete, edit count ...) by their type, all
 * answering to one listener.
 */
public interface CartModuleManager {

    CartModule getCartModule(int type);

    void setCartTradeModuleListener(CartModule.CartTradeModuleListener listener);

    void destroy();
}
