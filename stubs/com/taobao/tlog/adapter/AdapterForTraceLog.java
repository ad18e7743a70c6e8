/* Stand-in for the remote log SDK's AdapterForTraceLog (outside SDK, logging upload): trace events are only written
 * to the device log; nothing is uploaded. */
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTraceLog {
    private static final String TAG = "TraceLog";

    public static void event(String pid, String pageId, String module, long time, String name, String errorCode,
                             String errorMessage, String content) {
        Log.d(TAG, module + " " + name + " pid=" + pid + " page=" + pageId + " " + content);
    }
}
