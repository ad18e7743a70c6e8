/* Stand-in for the mini-app kit's performance and error tracker (outside SDK): stage logs are only logged. */
package com.alibaba.triver.kit.api.monitor;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class IPerformanceAndErrorTracker implements Proxiable {

    public void sendPerfStageLog(String stage, String message) {
        RVLogger.d("RVPerformanceTracker", stage + ": " + message);
    }
}
