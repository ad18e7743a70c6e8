/*
 * Payment logging helpers that write each message to UNWLog at error level and to the shared
 * logger under the fixed tag, keyed by the caller's event id.
 */
package com.telnenor.unwpay;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import java.util.Map;

public class PayLog {

    private static final String TAG = "alipay";

    public static void logError(String eventId, String msg){
        UNWLog.error(TAG, msg);
        UNWManager.getInstance().getLogger().error(TAG, eventId , msg);
    }

    public static void logInfo(String eventId, String msg){
        UNWLog.error(TAG, msg);
        UNWManager.getInstance().getLogger().info(TAG, eventId , msg);
    }


    /**
     * Same as the two-argument form, but it also passes the extra key-value params to the shared
     * logger.
     */
    public static void logInfo(String eventId, String msg, Map<String, String> params){
        UNWLog.error(TAG, msg);
        UNWManager.getInstance().getLogger().info(TAG, eventId , msg, params);
    }
}
