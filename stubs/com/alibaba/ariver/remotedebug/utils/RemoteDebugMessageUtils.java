/* Stand-in for the mini-program remote-debug channel's message helper (outside SDK; a debugging/monitoring channel):
 * it would mirror a debugged app's network requests and answers to the developer's console. No console is connected
 * here, so each message is only logged. */
package com.alibaba.ariver.remotedebug.utils;

import android.util.Log;

import com.alibaba.ariver.app.api.Page;

import java.util.Map;

public class RemoteDebugMessageUtils {
    private static final String TAG = "RemoteDebugMessage";

    public static void sendNetworkRequest(Page page, Map<String, String> headers, String method, String url, String requestId,
                                          String data) {
        Log.d(TAG, "request " + requestId + " " + method + " " + url);
    }

    public static void sendNetworkResponse(Page page, Map<String, String> headers, String url, Integer status, String statusText,
                                           String requestId, byte[] body) {
        Log.d(TAG, "response " + requestId + " " + status + " " + url);
    }

    public static void sendNetworkError(Page page, String url, Integer errorCode, String errorMessage, String requestId) {
        Log.d(TAG, "error " + requestId + " " + errorCode + " " + errorMessage + " " + url);
    }
}
