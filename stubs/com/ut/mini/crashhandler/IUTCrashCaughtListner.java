/* Stand-in for the user-track SDK's crash listener (outside SDK): asked for extra fields when a crash is caught. */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
