/*
 * A LogContent subtype that adds no fields or behaviour and relies on LogContent's no-argument
 * constructor. Its ipc$super matches no names, so it throws InstantReloadException for any
 * methodName a hook passes in.
 */
package com.ixvanor.support.unwlogger;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SuccessContent extends LogContent {
  public static transient volatile IpChange $ipChange;

  public static Object ipc$super(SuccessContent content, String methodName, Object... args) {
    try {
      // This result is discarded; the hash is computed again for the exception message.
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, methodName.hashCode(), "com/ixvanor/support/unwlogger/SuccessContent"));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public SuccessContent() {
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
