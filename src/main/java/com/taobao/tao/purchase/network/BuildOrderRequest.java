/*
 * Holds the API name, version and field names used to build a buildOrder request. The fields cover
 * the item, SKU, quantity, cart ids, the buy-now flag, service and booking data, and extra params.
 * API_NAME and VERSION are not final, unlike the keys, so they can be reassigned at runtime. The
 * buy-now field takes the string values true or false rather than a boolean.
 */
package com.taobao.tao.purchase.network;

import com.android.alibaba.ip.runtime.IpChange;

public class BuildOrderRequest {
    public static String API_NAME = "mtop.trade.buildOrder";
    public static final String K_BOOKING_DATE = "bookingDate";
    public static final String K_BUY_NOW = "buyNow";
    public static final String K_BUY_PARAM = "buyParam";
    public static final String K_CART_IDS = "cartIds";
    public static final String K_CO_VERSION = "coVersion";
    public static final String K_ENTRANCE_DATE = "entranceDate";
    public static final String K_EXPARAMS = "exParams";
    public static final String K_ITEM_ID = "itemId";
    public static final String K_QUANTITY = "quantity";
    public static final String K_SERVICE_ID = "serviceId";
    public static final String K_SKU_ID = "skuId";
    public static final String K_TG_KEY = "tgKey";
    public static final String k_BUILD_ORDER_PARAMS = "buildOrderParams";
    public static transient volatile IpChange $ipChange;
    public static String VERSION = "3.0";
    public static final String V_BUY_NOW_FALSE = "false";
    public static final String V_BUY_NOW_TRUE = "true";
}
