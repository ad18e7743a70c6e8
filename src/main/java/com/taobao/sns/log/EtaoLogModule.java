/*
 * Defines string constants that name app modules, plus a nested Share class holding a module name
 * and two step names, recognize and generate.
 */
package com.taobao.sns.log;

public class EtaoLogModule {
    public static final String MTOP = "mtop";

    public static final String POPUP = "popup";

    public static final String HOME_THEME = "homeTheme";

    public static final String SHARE = "share";

    public static final String LOGIN = "login";

    public static final String CART = "cart";

    public static final String ORDER = "order";

    public static final String ALIPAY = "alipay";

    public static final String WX = "wx";

    public static final String WEBVIEW = "webview";

    /**
     * The constant name and its value differ: the value is "WVAlarm", so anything matching on the
     * text must use that string.
     */
    public static final String ETAO_H5_LOG = "WVAlarm";

    public static final String G9_GOODS = "g9Goods";

    public static final String NEWER = "newer";

    public static final String THEME = "theme";

    public static final String POPLAYER = "poplayer";

    public static final String PAGEROUTER = "pageRouter";

    /**
     * Several values, such as "Baohuo", "Agoo", "Application" and "Appupdate", start with a
     * capital letter unlike most others; keep the exact casing when matching them.
     */
    public static final String BAOHUO = "Baohuo";

    public static final String CRASH = "crash";

    public static final String ALIHA = "aliha";

    public static final String ACCS = "accs";

    public static final String MEMORY = "memory";

    public static final String AGOO = "Agoo";

    public static final String APP = "Application";

    public static final String IMAGE = "image";

    public static final String UPDATE = "Appupdate";

    public static final String LINKPARTNER = "linkPartner";

    public static final String CONFIG_CENTER = "configCenter";

    public static final String NEW_DETAIL = "newDetail";

    public static final String ORDERTRACE = "orderTrace";

    public static final String DETAIL_ORDER = "detailOrder";

    public static final String Lottie = "lottie";

    public static final String CONFIG = "config";


    public static final class Share {
        /**
         * Same text as the top-level SHARE constant, so both name one module string.
         */
        public static final String Module = "share";

        public static final String recognize = "recognize";

        public static final String generate = "generate";
    }
}
