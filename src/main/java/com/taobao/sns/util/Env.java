package com.taobao.sns.util;

/**
 * The server environment, as the older screens ask for it; it follows com.taobao.sns.utils.Env.
 */
public class Env {

    public static boolean isProd() {
        return com.taobao.sns.utils.Env.isProd();
    }

    public static boolean isPre() {
        return com.taobao.sns.utils.Env.isPre();
    }

    public static boolean isDaily() {
        return com.taobao.sns.utils.Env.isDaily();
    }

    /** The test build that skips the real sign-in; this app is never that build. */
    public static boolean isMoney() {
        return false;
    }

    /** Tells cached data of the environments apart. */
    public static String getEnvTag() {
        if (isDaily()) {
            return "daily";
        }
        if (isPre()) {
            return "pre";
        }
        return "online";
    }
}
