/*
 * Supplies one lazily created Handler bound to a dedicated background HandlerThread, so H5 event
 * work can be posted off the main thread. The method is synchronized, so concurrent first calls
 * create only one thread, which is never quit.
 */
package com.alibaba.ariver;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.IpChange;

public class H5EventDispatchHandler {
  public transient static volatile IpChange $ipChange;

  /**
   * H5事件分发, 异步线程
   */
  private static Handler asyncHandler;

  public static synchronized Handler getAsyncHandler() {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      return (Handler) ($ipChange.ipc$dispatch(
              "getAsyncHandler.()Landroid/os/Handler;",
              new Object[] {}));
    else {
      if (asyncHandler == null) {
        HandlerThread handlerThread = new HandlerThread("H5EvenDispatchHandler");
        // The thread must be started first; getLooper waits until the looper exists.
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper());
      }
      return asyncHandler;
    }
  }
}
