/* Stand-in for the unw framework's crash-report service interface (outside SDK). */
package telnenor.com.unwbase.interfaces;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

public interface ICrashReport {
    void setCrashCaughtListener(IUTCrashCaughtListener listener);
}
