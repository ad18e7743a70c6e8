package com.taobao.android.sso.internal;

/**
 * 可共享登录的应用签名 (十六进制) 与白名单版本 ("MM/dd/yyyy HH:mm:ss"). 这里不信任任何其他应用.
 */
public class Whitelist {

    public static String[] mWhitelist = new String[0];

    public static String mWhitelistV = "01/01/2020 00:00:00";
}
