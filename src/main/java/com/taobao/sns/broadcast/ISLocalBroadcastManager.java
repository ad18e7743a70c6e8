/*
 * Static helpers send, register and unregister in-app broadcasts through the one
 * LocalBroadcastManager of the application context, so senders and receivers on any page share it.
 */
package com.taobao.sns.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.sns.ISApplication;

/**
 * Broadcasts that stay inside the app, through the app context's LocalBroadcastManager.
 */
public class ISLocalBroadcastManager {

    /**
     * Each registered receiver must later be passed to unregisterReceiver as the same object.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(ISApplication.context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(ISApplication.context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(ISApplication.context).sendBroadcast(intent);
    }
}
