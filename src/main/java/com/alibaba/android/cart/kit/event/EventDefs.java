/*
 * Assigns unique int IDs to cart events in three bands, each taken by pre-incrementing a shared
 * static counter as the class initializes. Static fields initialize in textual order, so the band
 * bases are fixed first from EVENT_BASE while it is still 20000, and each later constant takes the
 * next value of its band's counter. The values come from expressions rather than literals, so none
 * is a compile-time constant: they are not inlined into other classes and cannot serve as switch
 * case labels. Inserting or moving a declaration shifts the ID of every later one in the same
 * band.
 */
package com.alibaba.android.cart.kit.event;

import com.android.alibaba.ip.runtime.IpChange;

public class EventDefs {

    /**
     * Holds only static IDs, so instances are blocked.
     */
    private EventDefs() {
    }

    public static transient volatile IpChange $ipChange;
    public static int EVENT_BASE = 20000;
    /**
     * Read while EVENT_BASE is still 20000, giving 21000; business IDs therefore start at 21001,
     * which leaves 20001 to 21000 for the lifecycle band.
     */
    public static int EVENT_BIZ_BASE = EVENT_BASE + 1000;
    /**
     * Likewise 23000, so the business band has room for 2000 IDs (21001 to 23000) before it meets
     * the tracking band.
     */
    public static int EVENT_USER_TRACK_BASE = EVENT_BASE + 3000;

    /**
     * The first pre-increment yields 20001 and each later line adds one, so this band ends at
     * 20022, and EVENT_BASE is left holding that last value.
     */
    public static final int EVENT_INVALID = ++EVENT_BASE;
    public static final int EVENT_ON_CREATE = ++EVENT_BASE;
    public static final int EVENT_ON_START = ++EVENT_BASE;
    public static final int EVENT_ON_RESUME = ++EVENT_BASE;
    public static final int EVENT_ON_PAUSE = ++EVENT_BASE;
    public static final int EVENT_ON_STOP = ++EVENT_BASE;
    public static final int EVENT_ON_DESTROY = ++EVENT_BASE;
    public static final int EVENT_ON_ACTIVITY_RESULT = ++EVENT_BASE;
    public static final int EVENT_ON_BUILD_HEADER = ++EVENT_BASE;
    public static final int EVENT_ON_BUILD_BODY = ++EVENT_BASE;
    public static final int EVENT_ON_BUILD_FOOTER = ++EVENT_BASE;
    public static final int EVENT_ON_BUILD_ACTIONBAR = ++EVENT_BASE;
    public static final int EVENT_ON_REFRESH_HEADER = ++EVENT_BASE;
    public static final int EVENT_ON_REFRESH_BODY = ++EVENT_BASE;
    public static final int EVENT_ON_REFRESH_FOOTER = ++EVENT_BASE;
    public static final int EVENT_ON_REFRESH_ACTIONBAR = ++EVENT_BASE;
    public static final int EVENT_ON_PULL_DOWN_REFRESH = ++EVENT_BASE;
    public static final int EVENT_ON_PULL_UP_REFRESH = ++EVENT_BASE;
    public static final int EVENT_ON_BACK_KEY_PRESSED = ++EVENT_BASE;
    public static final int EVENT_ON_QUERYCART_REQUEST_START = ++EVENT_BASE;
    public static final int EVENT_ON_QUERYCART_REQUEST_FINISH_SUCCESS = ++EVENT_BASE;
    public static final int EVENT_ON_QUERYCART_REQUEST_FINISH_ERROR = ++EVENT_BASE;
    /**
     * Tracking IDs run from 23001 to 23004; unlike the other IDs these fields are not final, so
     * code may reassign them after initialization.
     */
    public static int EVENT_USER_TRACK_NET = ++EVENT_USER_TRACK_BASE;
    public static int EVENT_USER_TRACK_PAGE = ++EVENT_USER_TRACK_BASE;
    public static int EVENT_USER_TRACK_PERFORMANCE = ++EVENT_USER_TRACK_BASE;
    public static int EVENT_USER_TRACK_BUNDLE_SELF = ++EVENT_USER_TRACK_BASE;

    /**
     * Business IDs start at 21001 and end at 21030 with the discount panel event.
     */
    public static final int EVENT_BIZ_ADD_BAG = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_ADD_FAVOURITE = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_CHECK = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_DELETE = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_DELETE_DIRECTLY = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_EDIT_SHOP = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_EDIT_GOODS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_EDIT_GOODS_FINISH = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_GOTO_SHOP = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SUBMIT = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_GROUP_SUBMIT = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_GROUP_CHARGE = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_EDIT_ALL_GOODS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_ITEM_OPERATION = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_COUPON = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_SKU = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_UPDATE_SKU = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_UPDATE_QUANTITY = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_CLEAR_INVALID = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_QUANTITY_DIALOG = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_SIMILAR = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_PROMOTION_COUNT_TIPS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_PROMOTION_CHANGED_TIPS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_CROSS_SHOP_UNFOLD = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_CROSS_SHOP_PROMOTION_LIST = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_ADD_FAVOURITE_SUCCESS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_ADD_BAG_SUCCESS = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_CLICK_MANAGE = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_BACK_TO_LIST_TOP = ++EVENT_BIZ_BASE;
    public static final int EVENT_BIZ_SHOW_DISCOUNT_DETAIL_PANEL = ++EVENT_BIZ_BASE;
}
