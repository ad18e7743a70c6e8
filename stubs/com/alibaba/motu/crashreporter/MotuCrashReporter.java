/* Stand-in for the crash-reporter SDK's MotuCrashReporter (outside SDK): no report is uploaded; an enabled reporter asks its listeners for extra fields, writes the crash to the error log and hands it on to the previous handler. */
package com.alibaba.motu.crashreporter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();

    private final List<IUTCrashCaughtListener> mListeners = new CopyOnWriteArrayList<IUTCrashCaughtListener>();
    private final Map<String, String> mHeaderInfo = new LinkedHashMap<String, String>();
    private volatile String mUserNick;
    private volatile boolean mEnabled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    /**
     * The app id, key, version, channel and configure switches are ignored here, so settings such
     * as ANR catching have no effect, unlike the SDK.
     */
    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion, String channel,
                                       String userNick, ReporterConfigure configure) {
        mUserNick = userNick;
        if (!mEnabled) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    onCrash(thread, throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
            mEnabled = true;
        }
        return true;
    }

    /**
     * Empty body here, so nothing is registered on the application, unlike the crash-reporter SDK,
     * which hooks the application's activity lifecycle through this call.
     */
    public void registerLifeCallbacks(Application application) {
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void addNativeHeaderInfo(String key, String value) {
        synchronized (mHeaderInfo) {
            mHeaderInfo.put(key, value);
        }
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    private void onCrash(Thread thread, Throwable throwable) {
        Map<String, Object> extra = new LinkedHashMap<String, Object>();
        synchronized (mHeaderInfo) {
            extra.putAll(mHeaderInfo);
        }
        for (IUTCrashCaughtListener listener : mListeners) {
            try {
                Map<String, Object> fields = listener.onCrashCaught(thread, throwable);
                if (fields != null) {
                    extra.putAll(fields);
                }
            } catch (Throwable ignored) {
            }
        }
        Log.e(TAG, "crash in " + thread + " user=" + mUserNick + " extra=" + extra, throwable);
    }
}
