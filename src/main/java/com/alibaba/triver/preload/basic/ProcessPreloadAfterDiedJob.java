/*
 * Preload job that asks the app manager to pre-launch a process with the application context and a
 * 5000 ms argument, and yields no result.
 */
package com.alibaba.triver.preload.basic;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.util.Map;

public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {
    private static final String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    public Void preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        try {
            // Any exception is swallowed, so a failed pre-launch is silent and the job still
            // returns null.
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000L);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }

    @Override
    public Class<Void> getResultClazz() {
        return null;
    }
}
