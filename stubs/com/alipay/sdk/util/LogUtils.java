/* Stand-in for the payment SDK's log util (outside SDK): the callback through which the SDK hands its log entries to the app; the stand-in payment SDK logs nothing. */
package com.alipay.sdk.util;

import org.json.JSONObject;

public class LogUtils {

    /** Told each log entry of the SDK. */
    public interface ISdkLogCallback {
        void add(JSONObject entry);
    }
}
