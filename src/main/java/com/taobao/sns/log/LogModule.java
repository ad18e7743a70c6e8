/*
 * String constants naming logging modules, one public constant per app area. Each value is the
 * lower camel case form of its constant's name, for example DETAIL_ORDER is "detailOrder".
 */
package com.taobao.sns.log;

public class LogModule {

    public static final String MEMORY = "memory";

    public static final String MTOP = "mtop";

    public static final String PAGEROUTER = "pageRouter";

    public static final String WEBVIEW = "webview";

    public static final String CART = "cart";

    public static final String ORDER = "order";

    public static final String DETAIL_ORDER = "detailOrder";

    public static final String ALIPAY = "alipay";

    public static final String IMAGE = "image";

    public static final String NEWER = "newer";

}
