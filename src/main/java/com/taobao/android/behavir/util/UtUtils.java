package com.taobao.android.behavir.util;

import android.util.Log;

/**
 * User-track events of the placement engine (analytics stand-in: events are logged).
 */
public class UtUtils {
    public static final String TAG = "UppUT";
    public static final int UPP_EVENT_ID = 19999;

    public static int getUppEventId() {
        return UPP_EVENT_ID;
    }

    public static void commitEvent(String page, int eventId, String arg1, String arg2, String arg3, Object args) {
        Log.d(TAG, page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }

    public static void commitEvent(int eventId, String arg1, String arg2, String arg3, Object args) {
        Log.d(TAG, eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }

    public static void commitUppEvent(String page, String arg1, String arg2, Object args) {
        commitEvent(page, UPP_EVENT_ID, arg1, arg2, null, args);
    }
}
