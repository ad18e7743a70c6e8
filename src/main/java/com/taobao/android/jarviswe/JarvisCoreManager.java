/*
 * Process-wide registry for the engine's pluggable collaborators: orange config, monitor, init
 * checker, debug config and error reporter. Callers install implementations through the setters,
 * and other code, such as JarvisInitChecker, fetches them through getInstance. Every getter
 * returns null until its setter has run, so readers must null-check.
 */
package com.taobao.android.jarviswe;

import com.taobao.android.jarviswe.config.IDebugConfig;
import com.taobao.android.jarviswe.config.IInitChecker;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.monitor.IErrorReporter;
import com.taobao.android.jarviswe.monitor.IJarvisMonitor;

public class JarvisCoreManager {
    private static JarvisCoreManager instance = null;

    private IOrangeConfig mOrangeConfig;
    private IJarvisMonitor mMonitor;
    private IInitChecker mInitChecker;
    private IDebugConfig mDebugConfig;
    private IErrorReporter mErrorReport;

    private JarvisCoreManager() {

    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static JarvisCoreManager getInstance() {
        if (instance == null) {
            instance = new JarvisCoreManager();
        }
        return instance;
    }

    public IOrangeConfig getOrangeConfig() {
        return mOrangeConfig;
    }

    public void setOrangeConfig(IOrangeConfig orangeConfig) {
        mOrangeConfig = orangeConfig;
    }

    public IJarvisMonitor getMonitor() {
        return mMonitor;
    }

    public void setMonitor(IJarvisMonitor mMonitor) {
        this.mMonitor = mMonitor;
    }

    public IDebugConfig getDebugConfig() {
        return mDebugConfig;
    }

    public void setDebugConfig(IDebugConfig mDebugConfig) {
        this.mDebugConfig = mDebugConfig;
    }

    public IInitChecker getInitChecker() {
        return mInitChecker;
    }

    public void setInitChecker(IInitChecker initChecker) {
        this.mInitChecker = initChecker;
    }

    /**
     * Unlike the other setters, this keeps the first non-null reporter and ignores later calls;
     * passing null while the slot is unset leaves it open for a later call.
     */
    public void setErrorReporter(IErrorReporter errorReporter) {
        if (mErrorReport == null) {
            mErrorReport = errorReporter;
        }
    }

    public IErrorReporter getErrorReporter() {
        return mErrorReport;
    }
}
