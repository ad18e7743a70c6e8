/* Stand-in for the mini-program container's RVKernelUtils (outside SDK): client version and debug flag of the host. */
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class RVKernelUtils {
    public static String getClientVersion() {
        return RVProxy.get(RVEnvironmentService.class).getProductVersion();
    }

    public static boolean isDebug() {
        Context context = ProcessUtils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
