/*
 * Routes push notifications to native actions instead of opening their jump URL. The static table
 * of URL prefixes is filled once in the static initializer. nativeHandle runs the action of the
 * first prefix that the notification's jumpUrl starts with, and reports whether any matched. Each
 * action sends an application-wide broadcast that receivers elsewhere act on.
 */
package com.taobao.sns.app.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeHandle {
    /**
     * A HashMap has no fixed iteration order, so if two prefixes could both match a URL, which
     * action runs would not be defined.
     */
    private static Map<String, SpecialAction> sSpecialActionMap = new HashMap<String, SpecialAction>();

    private static SpecialAction msgUnreadAction = new SpecialAction() {
        @Override
        public void doAction(Bundle bundle, PushNotifyInfo info, Context context) {
            Intent localIntent = new Intent("message_unread");
            // The unread-message broadcast carries the original jump URL under "url".
            localIntent.putExtra("url", info.jumpUrl);
            context.getApplicationContext().sendBroadcast(localIntent);
        }
    };


    private static SpecialAction configUpdateAction = new SpecialAction() {
        @Override
        public void doAction(Bundle bundle, PushNotifyInfo info, Context context) {
            Intent localIntent = new Intent("config_update");
            context.getApplicationContext().sendBroadcast(localIntent);
        }
    };


    static {
        sSpecialActionMap.put("etao://ws-message", msgUnreadAction);
        sSpecialActionMap.put("configupdate", configUpdateAction);
    }

    public static boolean nativeHandle(Bundle bundle, PushNotifyInfo info, Context context) {
        boolean result = false;
        for (Map.Entry<String, SpecialAction> entry : sSpecialActionMap.entrySet()) {
            // A null or empty jumpUrl matches nothing, so the method returns false. info itself
            // must not be null.
            if (!TextUtils.isEmpty(info.jumpUrl) && info.jumpUrl.startsWith(entry.getKey())) {
                entry.getValue().doAction(bundle, info, context);
                result = true;
                break;
            }
        }
        return result;
    }
}
