/*
 * Asks listeners in this app to reload cart data by sending a local broadcast with action
 * cartRefreshData, carrying the CartFrom source under cart_from. A null context sends nothing.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class CartRefreshUtils {
    public static String ACTION_REFRESH = "cartRefreshData";

    public static String KEY_CART_FROM = "cart_from";

    public static void sendCartRefreshBroadCast(Context context, CartFrom from) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(ACTION_REFRESH);
        intent.putExtra(KEY_CART_FROM, from);
        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
