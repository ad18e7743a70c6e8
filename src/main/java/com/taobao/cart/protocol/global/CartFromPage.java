package com.taobao.cart.protocol.global;

/**
 * The page the cart is shown for: the main cart, the supermarket cart (no weights, no shop bonus) or the cart
 * opened from an item's detail page.
 */
public enum CartFromPage {
    TAOBAO,
    TMALL_SUPERMARKET,
    DETAIL
}
