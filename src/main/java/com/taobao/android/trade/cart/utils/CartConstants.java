/*
 * Groups shared cart constants: numeric codes for requests, login causes, component events, result
 * codes, edit actions and cart tab types, plus string keys for request params and the cartfrom
 * query value, tracking page names, and the SyntheticType enum. Several codes count up from a
 * named base, so a new code should take an unused number in its range.
 */
package com.taobao.android.trade.cart.utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CartConstants {
    public static transient volatile IpChange $ipChange;

    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ordinal of every later
     * one, which matters wherever ordinals are stored or compared.
     */
    public enum SyntheticType {
        BUNDLE_HEAD_CELL,
        BUNDLE_BOTTOM_CELL,
        ORDER_HEAD_CELL,
        ORDER_BOTTOM_CELL,
        GOODS_CELL,
        SHOP_CELL,
        UNKOWN_CELL,
        TAB_CELL,
        HAS_INVALID;

        public static transient volatile IpChange $ipChange;

        /**
         * Always throws: the formatted InstantReloadException names methodName, its hash code and
         * this enum's internal class name, and a null methodName throws NullPointerException
         * first.
         */
        public static Object ipc$super(SyntheticType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/trade/cart/utils/CartConstants$SyntheticType"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Rethrows the throwable unchanged; the unchecked generic cast lets checked exceptions
         * pass without a throws clause.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Request types count up from this base as 701 to 710, with 705 and 709 not assigned here.
     */
    public static final int REQUEST_CART_BASE = 700;
    public static final int REQUEST_TYPE_QUERYCARTS = 701;
    public static final int REQUEST_TYPE_DELETE = 702;
    public static final int REQUEST_TYPE_ADD_FAV = 703;
    public static final int REQUEST_TYPE_EDIT_COUNT = 704;
    public static final int REQUEST_TYPE_EDIT_SKU = 706;
    public static final int REQUEST_TYPE_DELETE_INVALID = 707;
    public static final int REQUEST_TYPE_ADD_TO_BAG = 708;
    public static final int REQUEST_TYPE_CHECK_ITEMS = 710;
    public static final int PURCHASE_RESULT = 902;

    /**
     * request params enums
     */
    public static final String REQUEST_KEY_PUSH_CART_ID = "pushcartId";
    public static final String REQUEST_KEY_QUER_TYPE = "type";

    /**
     * LOGIN CAUSE
     */
    public static final int LOGIN_BASE = 400;
    /**
     * Login causes follow LOGIN_BASE as 401 to 403.
     */
    public static final int LOGIN_CAUSE_TYPE_DELETE = 401;
    public static final int LOGIN_CAUSE_TYPE_FAV = 402;
    public static final int LOGIN_CAUSE_TYPE_NONE = 403;

    public static final String CART_LOCAL_ID = "tp_id";

    /**
     * cart component events
     */
    public static final int EVENT_BASE = 600;
    /**
     * Component events start at 608 above EVENT_BASE; 601 to 607 are not defined here.
     * EVENT_FROM_BASE opens a separate range at 900, where CART_ENABLE_PULLUP 901 and
     * PURCHASE_RESULT 902 also fall.
     */
    public static final int EVENT_CLOSING_COST = 608;
    public static final int EVENT_TO_DETAIL = 609;
    public static final int EVENT_TO_SHOP = 610;
    public static final int EVENT_SET_CART_NUM = 611;
    public static final int EVENT_GO_TO_SKU_PAGE = 612;
    public static final int EVENT_GO_TO_PROMOTION_PAGE = 613;
    public static final int EVENT_QUERY_DATA = 614;
    public static final int EVENT_GO_TO_INVALID_RECOMMEND = 615;
    public static final int EVENT_SWITCH_ITEM_EDIT_STATUS = 616;
    public static final int EVENT_DELETE_CART_GOODS = 617;
    public static final int EVENT_DELETE_INVALID_CART_GOODS = 618;
    public static final int EVENT_HIDE_FAST_BACK_TOP = 619;
    public static final int EVENT_SHOW_PROGRESS_DIALOG = 620;
    public static final int EVENT_HIDE_GUESS_YOU_LIKE_BUTTON = 621;
    public static final int EVENT_FROM_BASE = 900;

    public static final int DIALOG_GOODS_EDIT = 1;

    /**
     * request code enums
     */
    public static final int FAILED = 500;
    public static final int TIMEOUT = 501;

    public static final String CART_FROM = "cartfrom";
    /**
     * Each value is a ready key=value pair built on CART_FROM, e.g. CART_FROM_TMALL is
     * "cartfrom=tmall", so it can be appended to a query string as is.
     */
    public static final String CART_FROM_DETAIL    = CART_FROM + "=detail";
    public static final String CART_FROM_TMALL     = CART_FROM + "=tmall";
    public static final String CART_FROM_TMALL_SM  = CART_FROM + "=tmall_supermarket";
    public static final String CART_FROM_POLY_CE   = CART_FROM + "=poly_cost_effective";
    public static final String PURCHASE_FROM = "purchase_from";

    public static final String CART_ITEM_ID = "itemId";
    public static final String CART_ITEM_SKU_ID = "itemId";

    public static final String CART_REFRESH_DATA = "cartRefreshData";

    public static final String REFRESH_FORCE= "isForceRefresh";




    /**
     * createOrder
     */
    public static final int CREATE_ORDER_SUCCESS_RESULT_CODE = 10001;
    public static final String PURCHASE_CREATE_ORDER_SUCCESS_ACTION = "com.taobao.tao.purchase.create.order.success";

    public static final String CLICK_TRACK_PAGE_NAME = "ShoppingCart";
    public static final String EVENT_TRACK_PAGE_NAME = "Page_ShoppingCart";

    /**
     * Edit and navigation action codes run without gaps from 100 to 108.
     */
    public static final int TYPE_DECREASE = 100;
    public static final int TYPE_ADD = 101;
    public static final int TYPE_FAV = 102;
    public static final int TYPE_DELETE = 103;
    public static final int TYPE_SET_NUM = 104;
    public static final int TYPE_SET_SKU = 105;
    public static final int TYPE_SWITCH = 106;
    public static final int TYPE_TO_DETAIL = 107;
    public static final int TYPE_TO_CHARGE = 108;


    /**
     * Cart tab types run from 10 to 12.
     */
    public static final int TYPE_CART_ALL       = 10;
    public static final int TYPE_CART_PROMOTION = 11;
    public static final int TYPE_CART_STOCK     = 12;


    public static final int CONSTANT_FILL_LOAD_MAX_NUM = 5;
    public static final int CONSTANT_GOODS_MAX_NUM = 16;
    public static final int CONSTANT_GOODS_MIN_NUM = 4;

    public static final int CART_ENABLE_PULLUP = 901;
}
