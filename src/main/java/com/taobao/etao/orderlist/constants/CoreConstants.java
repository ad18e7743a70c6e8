package com.taobao.etao.orderlist.constants;

/**
 * Names shared by the order pages.
 */
public class CoreConstants {
    /** App name under which the order pages report their load stages. */
    public static final String UEM_APP_NAME = "etaoOrder";
}
