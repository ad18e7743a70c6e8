/*
 * Process-wide holder for cart settings: the page the cart was opened from, defaulting to TAOBAO,
 * the tracking object and the view event handler. getInstance creates it lazily; free destroys the
 * handler and drops the singleton, so the next getInstance starts fresh.
 */
package com.taobao.cart.protocol.global;

import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.track.CartTrack;

public class CartGlobal {

    private CartFromPage cartFromPage = CartFromPage.TAOBAO;

    protected CartTrack cartTrack;

    protected ViewEventInterface viewEvent;

    private static volatile  CartGlobal sInstance;

    public static CartGlobal getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (CartGlobal.class) {
                if (sInstance == null) {
                    sInstance = new CartGlobal();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the singleton only when a view event handler is set; otherwise the instance and its
     * fields stay.
     */
    public void free() {
        if (viewEvent != null) {
            viewEvent.destroy();
            viewEvent = null;
            sInstance = null;
        }
    }

    public CartFromPage getCartFromPage() {
        return cartFromPage;
    }

    public void setCartFromPage(CartFromPage cartFromPage) {
        this.cartFromPage = cartFromPage;
    }

    public CartTrack getCartTrack() {
        return cartTrack;
    }

    public void setCartTrack(CartTrack cartTrack) {
        this.cartTrack = cartTrack;
    }

    public ViewEventInterface getViewEvent() {
        return viewEvent;
    }

    public void setViewEvent(ViewEventInterface viewEvent) {
        this.viewEvent = viewEvent;
    }


}
