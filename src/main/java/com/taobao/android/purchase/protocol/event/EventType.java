/*
 * Interaction kinds a BindEvent can declare; EventLinker acts only on CLICK.
 */
package com.taobao.android.purchase.protocol.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum EventType {

  CLICK,

  LONG_CLICK;

  public static transient volatile IpChange $ipChange;

  /**
   * Always throws: whatever methodName is, an InstantReloadException reporting the name, its hash
   * code and this enum's path is raised and passed on through rethrow$.
   */
  public static Object ipc$super(EventType type, String methodName, Object... args) {
    try {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/protocol/event/EventType"));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked, so any throwable leaves unchanged; the RuntimeException return
    // type lets callers write throw rethrow$(...).
    throw (T) thrown;
  }
}
