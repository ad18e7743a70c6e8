/*
 * Static logging helpers that send each message to the shared UNWManager logger, at a level chosen
 * by the method, and also to UNWLog at error level; log writes only to UNWLog.
 */
package com.telnenor.unwmsgsdk.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

public class MsgMonitor {
    private static final String TAG = "MsgMonitor";
    private static final String PATH = "path";

    public static void path(String msg) {
        UNWManager.getInstance().getLogger().info(TAG, PATH, msg);
        UNWLog.error(TAG, msg);
    }

    public static void error(String type, String msg){
        UNWManager.getInstance().getLogger().error(TAG, type, msg);
        UNWLog.error(TAG, msg);
    }

    public static void success(String msg){
        UNWManager.getInstance().getLogger().success(TAG, msg);
        UNWLog.error(TAG, msg);
    }

    public static void log(String msg){
        UNWLog.error(TAG, msg);
    }
}
