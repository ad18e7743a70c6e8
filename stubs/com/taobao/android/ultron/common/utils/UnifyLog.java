/* Stand-in for the ultron unified log (outside SDK, logging): lines go to android.util.Log and to the
 * callbacks a debug tool registered for a module; nothing is uploaded. */
package com.taobao.android.ultron.common.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnifyLog {

    public interface LogCallback {
        void onLog(String priority, String tag, String message);
    }

    private static final String TAG = "UnifyLog";

    private static final Map<String, LogCallback> sCallbacks = new ConcurrentHashMap<String, LogCallback>();

    public static void addLogCallback(String module, LogCallback callback) {
        if (module != null && callback != null) {
            sCallbacks.put(module, callback);
        }
    }

    public static void removeLogCallback(String module) {
        if (module != null) {
            sCallbacks.remove(module);
        }
    }

    /** An error line: the first argument is the tag (or the module, followed by the tag). */
    public static void e(String tag, String... messages) {
        String message = join(messages);
        Log.e(tag, message);
        for (LogCallback callback : sCallbacks.values()) {
            callback.onLog("E", tag, message);
        }
    }

    /** A trace line of a module: tag, then the parts of the message. */
    public static void trace(String module, String tag, String... messages) {
        String message = join(messages);
        Log.i(tag, message);
        LogCallback callback = module != null ? sCallbacks.get(module) : null;
        if (callback != null) {
            callback.onLog("I", tag, message);
        }
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /** The log has no switches of its own: no switch information for the debug page. */
    public static String processSwitch(Context context, Uri uri) {
        return null;
    }

    private static String join(String... messages) {
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            for (String message : messages) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(message);
            }
        }
        return builder.toString();
    }
}
