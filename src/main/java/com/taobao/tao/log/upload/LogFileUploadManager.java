package com.taobao.tao.log.upload;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Log file uploads asked for by the app (a feedback, say). This build has no log upload service (a logging
 * upload stand-in): a request is logged and its listener told that nothing was uploaded.
 */
public class LogFileUploadManager {
    private static final String TAG = "TLog.LogFileUploadManager";
    private static final String ERROR_CODE = "-1";
    private static final String ERROR_SUBCODE = "NO_UPLOADER";

    public LogFileUploadManager(Context context) {
    }

    /**
     * Uploads the log files whose names start with prefix, for bizCode, with extras as the upload's meta info.
     */
    public void uploadWithFilePrefix(String prefix, String bizCode, Map<String, String> extras,
                                     FileUploadListener listener) {
        Log.i(TAG, "upload of log files " + prefix + "* for " + bizCode + " " + extras + ": no log upload service");
        if (listener != null) {
            listener.onError(ERROR_CODE, ERROR_SUBCODE, "log upload is not available");
        }
    }
}
