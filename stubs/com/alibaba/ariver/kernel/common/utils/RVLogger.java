/* Stand-in for the mini-program container's RVLogger (outside SDK): its log calls, written to
 * android.util.Log, or to a Proxy that RVProxy holds. */
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;

public class RVLogger {
    private static final String DEFAULT_TAG = "AriverKernel";

    public interface Proxy {
        void d(String tag, String msg);

        void debug(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void e(String tag, String msg, Throwable throwable);
    }

    public static String makeLogTag(String tag) {
        return "AriverKernel:" + tag;
    }

    private static Proxy proxy() {
        return RVProxy.get(Proxy.class, true);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Proxy p = proxy();
        if (p != null) {
            p.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        Proxy p = proxy();
        if (p != null) {
            p.debug(tag, msg);
        } else if (RVKernelUtils.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printPerformanceLog(String tag, String msg) {
        d("RVPerformance:" + tag, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Proxy p = proxy();
        if (p != null) {
            p.w(tag, msg, throwable);
        } else {
            Log.w(tag, String.valueOf(msg), throwable);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String msg, Throwable throwable) {
        e(DEFAULT_TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Proxy p = proxy();
        if (p != null) {
            p.e(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
