/*
 * When constructed, installs a default uncaught-exception handler. It passes each crash to the
 * listener set later, logs what the listener returns, then hands the crash to the handler
 * installed before it.
 */
package telnenor.com.unwbaseimpl;

import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.Map;

import telnenor.com.unwbase.interfaces.ICrashReport;

/**
 * Crash-report service. Crash monitoring, so nothing is uploaded; an uncaught exception is handed
 * to the listener (logged) and then to the previous handler.
 */
public class UNWCrashReport implements ICrashReport {
    private IUTCrashCaughtListener mListener;

    public UNWCrashReport() {
        // Captured before replacing, so the earlier handler still receives every crash.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Read once into a local so a concurrent setCrashCaughtListener cannot swap it between
            // the check and the call.
            IUTCrashCaughtListener listener = mListener;
            if (listener != null) {
                try {
                    // A listener that throws is ignored so the previous handler still runs.
                    Map<String, Object> extra = listener.onCrashCaught(thread, throwable);
                    Log.e("UNWCrashReport", "crash " + extra, throwable);
                } catch (Throwable ignored) {
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        mListener = listener;
    }
}
