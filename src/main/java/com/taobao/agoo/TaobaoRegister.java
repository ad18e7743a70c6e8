package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.Mode;

/**
 * Front of the push registration. No push channel is connected: registering gives no device
 * token, and alias, user and message reports are not sent, so no callback is called.
 */
public class TaobaoRegister {

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, IRegister callback) {
    }

    public static void register(Context context, String appKey, String ttid) {
    }

    public static void setAgooMode(Context context, Mode mode) {
    }

    public static void setDebug(Context context, boolean debug, boolean logEnable) {
    }

    public static void setNotificationIcon(Context context, int iconId) {
    }

    public static void bindUser(Context context, String userInfo) {
    }

    public static void unBindUser(Context context) {
    }

    public static void setAlias(Context context, String alias) {
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
    }

    public static void removeAlias(Context context) {
    }

    public static void removeAlias(Context context, ICallback callback) {
    }

    public static void clickMessage(Context context, String messageId, String extData) {
    }

    public static void dismissMessage(Context context, String messageId, String extData) {
    }
}
