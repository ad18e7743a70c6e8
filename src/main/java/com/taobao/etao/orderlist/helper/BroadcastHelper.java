package com.taobao.etao.orderlist.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers an order page for the order refresh broadcast; the page unregisters itself in
 * onDestroy.
 */
public class BroadcastHelper {
    public static final String ACTION_ORDER_REFRESH = "com.taobao.etao.orderlist.refresh";

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(ACTION_ORDER_REFRESH));
    }
}
