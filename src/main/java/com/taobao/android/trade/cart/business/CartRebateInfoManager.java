package com.taobao.android.trade.cart.business;

/**
 * The cart's rebate manager as the older cart screens and the cart web page name it: the one
 * instance of com.taobao.android.trade.cart.CartRebateInfoManager, which holds the rebate data.
 */
public class CartRebateInfoManager {

    private CartRebateInfoManager() {
    }

    public static com.taobao.android.trade.cart.CartRebateInfoManager getInstance() {
        return com.taobao.android.trade.cart.CartRebateInfoManager.getInstance();
    }

    /** Whether the cart opens as its web page instead. */
    public static boolean isDegradeToH5() {
        return com.taobao.android.trade.cart.CartRebateInfoManager.isDegradeToH5();
    }
}
