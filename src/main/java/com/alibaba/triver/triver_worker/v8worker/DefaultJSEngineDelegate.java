/*
 * Supplies the JS engine with host services: the application context, remote config values, the
 * WebView core V8 library path, and cross-process locks built on ProcessLock. The constructor
 * picks a native library name from the CPU architecture.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class DefaultJSEngineDelegate extends Delegate {
    private final String UNZIP_SO_NAME = "libwebviewuc.so";
    private final String SO_NAME;

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";

    public DefaultJSEngineDelegate() {
        // Only an os.arch of aarch64, in any letter case, selects the 64-bit name; any other
        // value, or a missing property, selects the 32-bit name.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public void log(LogData data) {

    }

    @Override
    public Context getContext() {
        // Looks the context up through RVProxy on every call instead of keeping it.
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public Object takeProcessLock(String lockName) {
        // Builds a fresh ProcessLock for the given name and returns whatever its tryLock yields.
        return new ProcessLock(lockName).tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Anything that is not a ProcessLock, null included, is ignored.
        if (lock instanceof ProcessLock) {
            ((ProcessLock)lock).unlock();
        }
    }

    @Override
    public void unzipWebViewCoreSo() {

    }
}
