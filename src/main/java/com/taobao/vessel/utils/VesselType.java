package com.taobao.vessel.utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum VesselType {
  Weex(1),
  Web(2),
  Native(3);

  public static transient volatile IpChange $ipChange;

  /**
   * Codes run 1 to 3, each ordinal() plus one in declared order.
   */
  private int type;

  VesselType(int type) {
    this.type = type;
  }

  // Instant-reload super dispatch; no super method is routed here, so every call fails.
  public static Object ipc$super(VesselType type, String methodName, Object... args) {
    try {
      // A null name fails here with NullPointerException, which the catch rethrows unchanged.
      methodName.hashCode();
      throw new InstantReloadException(
          String.format(
              "String switch could not find '%s' with hashcode %s in %s",
              methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/vessel/utils/VesselType"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
