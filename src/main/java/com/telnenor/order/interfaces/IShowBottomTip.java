package com.telnenor.order.interfaces;

/**
 * The order page's host shows its bottom tip (the floating bar under the order) when asked.
 */
public interface IShowBottomTip {

    void show();
}
