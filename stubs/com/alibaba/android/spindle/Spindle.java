/* Stand-in for the analytics SDK's Spindle (outside SDK; analytics): A/B marks and app errors go to the Android
 * log, nothing is uploaded. */
package com.alibaba.android.spindle;

import android.util.Log;

public class Spindle {
    private static final String TAG = "Spindle";

    /** Marks of the A/B experiments a page used. */
    public static class Tinct {
        public static void markABUsed(String bizName, String experimentId, String bucketId, String releaseId) {
            Log.d(TAG, "ab used " + bizName + ": " + experimentId + "/" + bucketId + "/" + releaseId);
        }
    }

    /** Errors a business caught. */
    public static class AppError {
        public static void exception(String bizName, String where, Throwable e) {
            Log.w(TAG, bizName + " " + where, e);
        }
    }
}
