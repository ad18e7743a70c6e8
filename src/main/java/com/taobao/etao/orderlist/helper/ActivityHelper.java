/*
 * Each public method builds an intent with an immediatelyRefresh flag and passes it to send. The
 * two order methods share one action and differ only in which NeedRefresh extra is true, so a
 * receiver must check that extra to tell a list refresh from a detail refresh. send limits
 * delivery to the caller's own package and drops the request when the context is null.
 */
package com.taobao.etao.orderlist.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the order pages and the account page to refresh, through the broadcast that
 * BroadcastHelper registers them for.
 */
public class ActivityHelper {
    /**
     * The account page's refresh action; it is not the order pages' action, so order receivers
     * registered through BroadcastHelper do not get it.
     */
    public static final String ACTION_MY_TAOBAO_REFRESH = "com.taobao.etao.mytaobao.refresh";

    public static void refreshMyTaoBao(Context context, boolean immediately) {
        Intent intent = new Intent(ACTION_MY_TAOBAO_REFRESH);
        intent.putExtra("immediatelyRefresh", immediately);
        send(context, intent);
    }

    public static void refreshOrderList(Context context, boolean immediately) {
        Intent intent = new Intent(BroadcastHelper.ACTION_ORDER_REFRESH);
        intent.putExtra("orderListNeedRefresh", true);
        intent.putExtra("immediatelyRefresh", immediately);
        send(context, intent);
    }

    public static void refreshOrderDetail(Context context, boolean immediately) {
        Intent intent = new Intent(BroadcastHelper.ACTION_ORDER_REFRESH);
        intent.putExtra("orderDetailNeedRefresh", true);
        intent.putExtra("immediatelyRefresh", immediately);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
