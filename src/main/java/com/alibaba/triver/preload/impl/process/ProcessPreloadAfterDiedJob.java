/*
 * Pre-launches an app process as a preload job. preLoad ignores its map and the point it runs at,
 * and asks the AppManager singleton to pre-launch a process using the application context from
 * RVEnvironmentService and the value 5000L. Each method first forwards to the static $ipChange
 * hook when it is set, and then skips its own body.
 */
package com.alibaba.triver.preload.impl.process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    public Void preLoad(Map<String, Object> params, PreloadScheduler.PointType actualPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Void) ipChange.ipc$dispatch("preLoad.(Ljava/util/Map;Lcom/alibaba/triver/kit/api/preload/core/PreloadScheduler$PointType;)Ljava/lang/Void;", new Object[]{this, params, actualPoint});
        }
        // Any exception from the pre-launch is swallowed, so the job returns null whether or not a
        // process was started.
        try {
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000L);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getJobName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJobName.()Ljava/lang/String;", new Object[]{this});
        }
        return "process-preload";
    }

    @Override
    public Class<Void> getResultClazz() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Class) ipChange.ipc$dispatch("getResultClazz.()Ljava/lang/Class;", new Object[]{this});
        }
        // No result type is declared, which matches preLoad never returning a value.
        return null;
    }
}
