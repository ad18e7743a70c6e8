/*
 * Polls native memory on the global handler while open, and each poll reschedules itself. The
 * delay starts at thirty seconds and is shortened by native low-memory callbacks, so checks run
 * more often as pressure rises.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.INativeLowMemoryListener;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.core.WatchmemNativeMemoryManager;
import com.ali.watchmem.global.Global;

public class WatchmemNativeSwitcher implements INativeLowMemoryListener, IWatchmemSwitcher, Runnable {
  private static final long FIRST = 30000L;
  private static final long NORMAL = 3000L;
  private static final long HIGH = 500L;
  private static final long DANGEROUS = 100L;
  private static final long CRITICAL = 10L;
  public static volatile boolean sOpen = false;
  /**
   * Keeps the FIRST value until onNativeLowMemory sets a level-based delay.
   */
  private long mInterval = 30000L;

  public void open() {
    if(!sOpen) {
      sOpen = true;
      WatchmemNativeMemoryManager.instance().addNativeLowMemoryListener(this);
      Global.instance().handler().postDelayed(this, this.mInterval);
    }
  }

  public void close() {
    sOpen = false;
    WatchmemNativeMemoryManager.instance().removeNativeLowMemoryListener(this);
  }

  public void run() {
    if(sOpen) {
      // Dropping queued copies before reposting leaves a single pending poll, even if open ran
      // again after close while an earlier post was still queued.
      Global.instance().handler().removeCallbacks(this);
      WatchmemManager.instance().nativeMemory();
      Global.instance().handler().postDelayed(this, this.mInterval);
    }
  }

  public void onNativeLowMemory(WatchmemLevel level) {
    if(level == WatchmemLevel.NORMAL) {
      this.mInterval = 3000L;
    } else if(level == WatchmemLevel.HIGH) {
      this.mInterval = 500L;
    } else if(level == WatchmemLevel.DANGEROUS) {
      this.mInterval = 100L;
    } else if(level == WatchmemLevel.CRITICAL) {
      this.mInterval = 10L;
    } else {
      this.mInterval = 3000L;
    }

  }
}
