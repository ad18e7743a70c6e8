/* Stand-in for the common service kit's logger (outside SDK). */
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String msg);
}
