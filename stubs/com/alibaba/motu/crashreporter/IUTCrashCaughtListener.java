/* Stand-in for the crash-reporter SDK's IUTCrashCaughtListener (outside SDK): asked for extra fields when an uncaught crash happens. */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
