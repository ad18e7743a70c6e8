/*
 * A UNWLogger subclass whose debug, info and error overloads have no local body. Each one forwards
 * to the $ipChange hook when it is set and otherwise discards its input. ipc$super is the entry
 * point a hook would use to reach superclass methods, but it matches no names, so it throws
 * InstantReloadException for every methodName.
 */
package com.ixvanor.support.unwlogger;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class EmptyLogger extends UNWLogger {
  public static transient volatile IpChange $ipChange;

  public static Object ipc$super(EmptyLogger logger, String methodName, Object... args) {
    try {
      methodName.hashCode();
      // The message carries both the name and its hashCode, so an unmatched call can be traced to
      // the value a string switch would compare.
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, methodName.hashCode(), "com/ixvanor/support/unwlogger/EmptyLogger"));
    } catch (Throwable thrown) {
      // rethrow$ throws the caught exception unchanged, so the declared RuntimeException return is
      // never produced and callers receive InstantReloadException itself.
      throw rethrow$(thrown);
    }
  }

  public EmptyLogger(String name) {
    super(name);
  }

  public void debug(LogContent content) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      // The receiver goes first in args, so the hook gets the instance along with the parameters;
      // the other overloads follow the same layout.
      Object[] args = new Object[]{this, content};
      change.ipc$dispatch("debug.(Lcom/ixvanor/support/unwlogger/LogContent;)V", args);
    }

  }

  public void info(LogContent content) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this, content};
      change.ipc$dispatch("info.(Lcom/ixvanor/support/unwlogger/LogContent;)V", args);
    }

  }

  public void debug(String tag, String msg) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this, tag, msg};
      change.ipc$dispatch("debug.(Ljava/lang/String;Ljava/lang/String;)V", args);
    }

  }

  public void error(ErrorContent content) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this, content};
      change.ipc$dispatch("error.(Lcom/ixvanor/support/unwlogger/ErrorContent;)V", args);
    }

  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is erased, so this cast is unchecked and never performed at runtime, which lets a checked
    // Throwable escape a method with no matching throws clause.
    throw (T) thrown;
  }
}
