/*
 * Each request code comes from pre-incrementing REQUEST_CODE_BASE in declaration order, giving 101
 * through 105; the base ends class initialization at 105.
 */
package com.alibaba.android.cart.kit.core;

public class RequestCode {
    public static int REQUEST_CODE_BASE = 100;
    public static final int REQUEST_CODE_TO_ORDER = ++REQUEST_CODE_BASE;
    public static final int REQUEST_CODE_TO_ORDER_H5 = ++REQUEST_CODE_BASE;
    public static final int REQUEST_CODE_SHOW_SKU = ++REQUEST_CODE_BASE;
    public static final int REQUEST_CODE_TO_COUDAN = ++REQUEST_CODE_BASE;
    public static final int REQUEST_CODE_TO_GROUP_PROMOTION = ++REQUEST_CODE_BASE;
}
