/*
 * Preload job that hands out the shared Appx resource package, but only in a non-main process
 * whose name is known and lacks "wml1"; otherwise it returns null. It looks the package up in the
 * global pool under a fixed key. When nothing of the expected type is there, it creates one with a
 * fresh resource context and adds it to the pool.
 */
package com.alibaba.triver.preload.basic;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import java.util.Map;

/**
 * @Description: 预加载 Appx 资源包
 */
public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage> {
    @Override
    public TriverAppxResourcePackage preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        // 主进程不预加载
        if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
            return null;
        }

        String processName = ProcessUtils.getProcessName();
        if (TextUtils.isEmpty(processName) || processName.contains("wml1")) {
            return null;
        }
        ResourcePackage appxPackage = GlobalPackagePool.getInstance().getPackage("66666692");
        // This is also true for a null lookup, since instanceof fails on null, so a missing entry
        // and an entry of another type both lead to creation.
        if (!(appxPackage instanceof TriverAppxResourcePackage)) {
            appxPackage = new TriverAppxResourcePackage(new ResourceContext());
            GlobalPackagePool.getInstance().add(appxPackage);
        }

        return (TriverAppxResourcePackage) appxPackage;
    }

    @Override
    public Class<TriverAppxResourcePackage> getResultClazz() {
        return TriverAppxResourcePackage.class;
    }

    @Override
    public String getJobName() {
        return "appx-preload";
    }
}
