package telnenor.com.unwbase.interfaces;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

/**
 * the unw framework's crash-report service interface (outside SDK).
 */
public interface ICrashReport {
    void setCrashCaughtListener(IUTCrashCaughtListener listener);
}
