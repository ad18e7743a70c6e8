/*
 * Requests a garbage collection on the global handler's thread through one shared, reusable
 * runnable.
 */
package com.ali.watchmem.gcdetector;

import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.global.Global;

class GCSignalSender {
  public static GCSignalSender.InnerRunnable gcTask = new GCSignalSender.InnerRunnable();

  static void sendGCSignal() {
    Global.instance().handler().post(gcTask);
  }

  private static class InnerRunnable implements Runnable {
    private InnerRunnable() {
    }

    public void run() {
      // Removing pending copies first means several signals sent before this runs produce one
      // collection.
      Global.instance().handler().removeCallbacks(gcTask);
      WatchmemManager.instance().gc();
    }
  }
}
