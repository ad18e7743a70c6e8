package com.taobao.security;

import android.content.ContextWrapper;
import android.util.Log;

import com.taobao.securityjni.connector.ProtocolResult;

/**
 * Fetches the security protocol once the network is up. The security service's native connector is not part of
 * this build, so a request answers with a failure code and the receiver tries again on the next network change.
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    public static final int RESULT_NO_CONNECTOR = -1;

    public static ProtocolResult requestProtocol(ContextWrapper context) {
        return new ProtocolResult(RESULT_NO_CONNECTOR, null);
    }

    public static void processResult(ProtocolResult result, ContextWrapper context) {
        if (result == null || result.resultCode != 0) {
            Log.w(TAG, "protocol request failed: " + (result == null ? "null" : String.valueOf(result.resultCode)));
            return;
        }
        Log.i(TAG, "protocol received, " + (result.data == null ? 0 : result.data.length) + " bytes");
    }
}
