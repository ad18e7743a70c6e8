/*
 * Routes a push whose jump URL starts with a registered prefix to its SpecialAction. The static
 * map is filled once when the class loads, and nativeHandle runs at most one action per push.
 */
package com.taobao.sns.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeHandle  {

    private static Map<String,SpecialAction> sSpecialActionMap = new HashMap<String,SpecialAction>();
    /**
     * Broadcasts a "message_unread" intent carrying the push's jump URL, sent through the
     * application context.
     */
    private static SpecialAction msgUnreadAction = new SpecialAction() {
        @Override
        public void doAction(Bundle bundle, PushNotifyInfo pushNotifyInfo, Context context) {
            Intent intent = new Intent("message_unread");
            intent.putExtra("url", pushNotifyInfo.jumpUrl);
            context.getApplicationContext().sendBroadcast(intent);
        }
    };

    static {
        sSpecialActionMap.put("etao://ws-message",msgUnreadAction);
    }

    public static boolean nativeHandle(Bundle bundle , PushNotifyInfo pushNotifyInfo , Context context){
        boolean isDoAction = false;
        for (Map.Entry<String,SpecialAction> entry : sSpecialActionMap.entrySet()) {
            // An empty or null jumpUrl matches nothing, so the method returns false; otherwise the
            // first prefix found in HashMap iteration order wins.
            if (!TextUtils.isEmpty(pushNotifyInfo.jumpUrl) && pushNotifyInfo.jumpUrl.startsWith(entry.getKey())) {
                entry.getValue().doAction(bundle,pushNotifyInfo,context);
                isDoAction = true;
                break;
            }
        }
        return isDoAction;
    }
}
