/* Stand-in for the sign-in SDK's api.Login (outside SDK): the same local sign-in as com.taobao.login4android.Login, to which every call goes. */
package com.taobao.login4android.api;

import android.os.Handler;

public class Login {

    /** The session store of com.taobao.login4android.Login; null until its init. */
    public static volatile com.taobao.login4android.Login.Session session;

    public static void login(boolean showLoginUI) {
        com.taobao.login4android.Login.login(showLoginUI);
    }

    public static boolean checkSessionValid() {
        return com.taobao.login4android.Login.checkSessionValid();
    }

    public static String getUserId() {
        return com.taobao.login4android.Login.getUserId();
    }

    public static String getNick() {
        return com.taobao.login4android.Login.getNick();
    }

    public static String getSid() {
        return com.taobao.login4android.Login.getSid();
    }

    public static String getHeadPicLink() {
        return com.taobao.login4android.Login.getHeadPicLink();
    }

    public static String getLoginToken() {
        return com.taobao.login4android.Login.getLoginToken();
    }

    /** The handler gets message 911101 after each successful sign-in. */
    public static void addLoadedListener(Handler handler) {
        com.taobao.login4android.Login.addLoadedListener(handler);
    }

    public static void deleteLoadedListener(Handler handler) {
        com.taobao.login4android.Login.deleteLoadedListener(handler);
    }
}
