/*
 * Holds shared strings for the order providers: page names, the user-facing messages the query
 * provider shows on system errors, the cashier URL format, the create-order API marker and the
 * Alipay bind scene.
 */
package com.taobao.etao.order.provider;

public class EtaoProviderConstants {

    public final static String UT_PAGE_NAME = "ConfirmOrder";
    public final static String PAGE_CONFIRM_ORDER = "Page_ConfirmOrder";
    public final static String PAGE_CREATE_ORDER = "Page_CreateOrder";
    public final static String PAGE_BUILD_ORDER = "Page_ShowOrder";
    public final static String MONITOR_PAGE_NAME = "Page_buy";

    public final static String NETWORK_ERROR_MSG = "亲，您的设备网络不太顺畅喔~";
    public final static String FLOW_CONTROL_MSG = "哎哟喂，被挤爆啦，请稍后重试";
    public final static String SYSTEM_ERROR_MSG = "小二很忙，系统很累，请稍后重试";

    public final static String BUY_URL_FMT = "%s&sid=%s&ttid=%s&refer=tbc";
    public final static String CREATE_ORDER_API_SEG = "createOrder";

    public final static String BIND_ALIPAY_BIZ_SCENE = "login";

}
