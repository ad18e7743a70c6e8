/*
 * Tells the trace-debug core whether tracing is allowed: it is on in debug builds, or when the
 * remote config key enableTraceDebug is set. The default native performance collector is never
 * disabled.
 */
package com.alibaba.triver.tracedebug;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugProxy;

public class TRTraceDebugProxyImpl implements TraceDebugProxy {

    @Override
    public boolean supportTraceDebug(String type) {
        // The type argument is ignored, and the debug check runs first, so the config is read only
        // in non-debug builds.
        return RVKernelUtils.isDebug() || enableTraceDebug();
    }

    public static boolean enableTraceDebug(){
        try {
            String enableTraceDebug = RVProxy.get(RVConfigService.class).getConfig("enableTraceDebug", "false");
            if (!TextUtils.isEmpty(enableTraceDebug)) {
                // The match is exact and case-sensitive, so "TRUE" or " true" counts as off; any
                // exception from the proxy or the config lookup is logged and also gives false.
                return "true".equals(enableTraceDebug);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String type) {
        return false;
    }
}
