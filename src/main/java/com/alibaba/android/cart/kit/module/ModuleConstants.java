/*
 * Request-type codes for cart operations, each an offset from REQUEST_CART_BASE so all fall just
 * above 700; for example REQUEST_TYPE_EDIT_SKU is 700 + 6 = 706.
 */
package com.alibaba.android.cart.kit.module;

public class ModuleConstants {

    /**
     * Changing this base shifts every code below by the same amount.
     */
    public final static int REQUEST_CART_BASE = 700;
    public final static int REQUEST_TYPE_QUERYCARTS = REQUEST_CART_BASE + 1;
    public final static int REQUEST_TYPE_DELETE = REQUEST_CART_BASE + 2;
    public final static int REQUEST_TYPE_ADD_FAV = REQUEST_CART_BASE + 3;
    public final static int REQUEST_TYPE_EDIT_COUNT = REQUEST_CART_BASE + 4;
    public final static int REQUEST_TYPE_EDIT_SKU = REQUEST_CART_BASE + 6;
    public final static int REQUEST_TYPE_DELETE_INVALID = REQUEST_CART_BASE + 7;
    public final static int REQUEST_TYPE_ADD_TO_BAG = REQUEST_CART_BASE + 8;
    public final static int REQUEST_TYPE_CHECK_ITEMS = REQUEST_CART_BASE + 9;
    public final static int REQUEST_TYPE_CROSS_SHOP_FOLD_BAR = REQUEST_CART_BASE + 10;
}
