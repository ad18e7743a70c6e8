package com.taobao.android.riverlogger.inspector;

import android.util.Log;

/**
 * Bridge to command handlers of the native engine. No native engine is loaded here: such commands are only logged.
 */
public class InspectorNativeAgent {

    public static void handleCommandNative(long handler, int messageId, String scene, String params) {
        Log.w("RiverLogger", "native command handler " + handler + " is not available, message " + messageId);
    }
}
