/*
 * Forwards warn, debug and error logging to RVLogger with the caller's tag. Each method first
 * hands the call to $ipChange when it is set and then returns without logging.
 */
package com.alibaba.ariver.zebra.internal;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class ZebraLog {
    /**
     * When non-null, every logging call is routed here with its signature string, and RVLogger is
     * not called.
     */
    public static transient volatile IpChange $ipChange;


    public static void w(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { tag, message });
            return;
        }

        RVLogger.w(tag, message);
    }

    public static void d(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { tag, message });
            return;
        }

        RVLogger.d(tag, message);
    }

    public static void e(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { tag, message });
            return;
        }

        RVLogger.e(tag, message);
    }

    /**
     * Error overload that logs a Throwable instead of a message string; the two e overloads are
     * told apart by their second parameter type.
     */
    public static void e(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[] { tag, throwable });
            return;
        }

        RVLogger.e(tag, throwable);
    }
}
