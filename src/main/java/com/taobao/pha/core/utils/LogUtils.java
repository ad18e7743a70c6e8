/*
 * Sends log lines at four levels to two sinks: the log handler registered on the SDK adapter, if
 * there is one, and Android's Log. Every call first asks loggable(). On a debuggable APK that lets
 * everything through; otherwise it defers to the handler's own loggable flag, so a release build
 * with no handler logs nothing. The tagged overloads nest the caller's tag under the shared "PHA"
 * tag, so a caller tag of "Router" produces "PHA/Router" in both sinks.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHASDK;

public class LogUtils {
    private static final String TAG = "PHA";

    /**
     * Debug builds log unconditionally, so the handler's loggable() answer only matters in release
     * builds, and with no handler there logging is off.
     */
    private static boolean loggable() {
        if (CommonUtils.isApkDebug()) {
            return true;
        } else {
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                return logHandler.loggable();
            } else {
                return false;
            }
        }
    }

    /**
     * Untagged overloads use the bare "PHA" tag on the Android side and call the handler's
     * one-argument method, which leaves any tagging to the handler.
     */
    public static void logi(String content) {
        if (loggable()) {
            // The handler is fetched again instead of being reused from loggable(), so output goes
            // to whatever handler the adapter holds now; when none is set the line still reaches
            // Log.
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logi(content);
            }

            Log.i(TAG, content);
        }
    }

    public static void logi(String TAG, String content) {
        if (loggable()) {
            // A null tag is concatenated as text, giving "PHA/null"; the same composed tag goes to
            // both the handler and Log.
            String finalTAG = LogUtils.TAG + "/" + TAG;
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logi(finalTAG, content);
            }

            Log.i(finalTAG, content);
        }
    }

    public static void loge(String content) {
        if (loggable()) {
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.loge(content);
            }

            Log.e(TAG, content);
        }
    }

    public static void loge(String TAG, String content) {
        if (loggable()) {
            String finalTAG = LogUtils.TAG + "/" + TAG;
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.loge(finalTAG, content);
            }

            Log.e(finalTAG, content);
        }
    }

    public static void logd(String content) {
        if (loggable()) {
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logd(content);
            }

            Log.d(TAG, content);
        }
    }

    public static void logd(String TAG, String content) {
        if (loggable()) {
            String finalTAG = LogUtils.TAG + "/" + TAG;
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logd(finalTAG, content);
            }

            if (TextUtils.isEmpty(finalTAG)) {
                finalTAG = LogUtils.TAG;
            }
            Log.d(finalTAG, content);
        }
    }

    public static void logw(String content) {
        if (loggable()) {
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logw(content);
            }

            Log.w(TAG, content);
        }
    }

    public static void logw(String TAG, String content) {
        if (loggable()) {
            String finalTAG = LogUtils.TAG + "/" + TAG;
            ILogHandler logHandler = PHASDK.adapter().getLogHandler();
            if (null != logHandler) {
                logHandler.logw(finalTAG, content);
            }

            Log.w(finalTAG, content);
        }
    }
}
