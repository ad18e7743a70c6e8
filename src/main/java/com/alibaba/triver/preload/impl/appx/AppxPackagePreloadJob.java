/*
 * Preload job that loads the base Appx package into the global pool; PreloadInitializer binds it
 * to process creation. The scheduler receives the package, or null, from preLoad and learns the
 * result type from getResultClazz.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import java.util.Map;

/**
 * 底座APPX预加载实现
 */
public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage>{
    /**
     * extData and pointType are ignored, so every trigger performs the same load.
     */
    @AppxJob(true)
    @Override
    public TriverAppxResourcePackage preLoad(Map<String, Object> extData, PreloadScheduler.PointType pointType) {
        return AppxLoadUtils.loadAppx2Global();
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
