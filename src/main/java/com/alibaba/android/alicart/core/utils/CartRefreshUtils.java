/*
 * Sends an in-process refresh signal for cart data: a LocalBroadcastManager broadcast whose action
 * is ACTION_REFRESH, delivered only to receivers registered with that same manager.
 */
package com.alibaba.android.alicart.core.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.IpChange;

public class CartRefreshUtils {

    public static transient volatile IpChange $ipChange;
    /**
     * Mutable static, so receivers only match if they registered for the value it holds when the
     * broadcast is sent.
     */
    public static String ACTION_REFRESH = "cartRefreshData";

    public static void sendCartRefreshBroadCast(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("sendCartRefreshBroadCast.(Landroid/content/Context;)V", new Object[]{context});
        } else if (context != null) {
            // A null Context sends nothing.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH));
        }
    }
}
