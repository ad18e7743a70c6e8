package com.ixvanor.support.debugimpl;

import android.util.Log;

/**
 * Debug builds' crash hook: writes the crash to the log, then hands it to the handler that was
 * there before.
 */
public class ErrorReportCrashHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "ErrorReportCrashHandler";
  private final Thread.UncaughtExceptionHandler mDefaultHandler;

  public ErrorReportCrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
    mDefaultHandler = defaultHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    Log.e(TAG, "crash in thread " + thread.getName(), throwable);
    if (mDefaultHandler != null) {
      mDefaultHandler.uncaughtException(thread, throwable);
    }
  }
}
