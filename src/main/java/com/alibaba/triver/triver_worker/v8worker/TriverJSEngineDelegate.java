/*
 * Bridges the JS engine to host services: it returns the application context, reads config through
 * RVConfigService, reports the V8 library path from WVCore, and takes and releases named
 * ProcessLock instances. The constructor chooses a library name by architecture and logs it.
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

public class TriverJSEngineDelegate extends Delegate {
    private final String UNZIP_SO_NAME = "libwebviewuc.so";
    private final String SO_NAME;

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";

    public TriverJSEngineDelegate() {
        // The comparison ignores letter case, and a null os.arch fails it, which leaves the 32-bit
        // name.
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
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        // Both the key and defaultValue are handed straight to the config service.
        return RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public Object takeProcessLock(String lockName) {
        // A new ProcessLock is built on each call, and only the result of its tryLock is returned.
        return new ProcessLock(lockName).tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Objects of any other type, and null, are skipped without logging.
        if (lock instanceof ProcessLock) {
            ((ProcessLock)lock).unlock();
        }
    }

    @Override
    public void unzipWebViewCoreSo() {

    }
}
