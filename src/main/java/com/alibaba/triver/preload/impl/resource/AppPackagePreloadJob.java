/*
 * Runs only at the PROCESS_CREATE preload point. It reads a package list from TROrangeController
 * and asks the IZCacheProxy to update each listed package remotely. It yields no result object, so
 * preLoad and getResultClazz both return null.
 */
package com.alibaba.triver.preload.impl.resource;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import java.util.Map;

public class AppPackagePreloadJob implements IPreloadJob<Object> {
    @Override
    @ThreadType(ExecutorType.NORMAL)
    public Object preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        try {
            // Any other point type returns null without doing any work.
            if (PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType)) {
                JSONArray packages = TROrangeController.getPkgPreloadList();
                if (packages != null && packages.size() > 0) {
                    // Entries that are not strings are skipped, and a null or empty list does
                    // nothing.
                    for (Object packageObj : packages) {
                        if (packageObj instanceof String) {
                            RVProxy.get(IZCacheProxy.class).updatePackRemote((String)packageObj, null, 6);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("AriverTriver", "preload resource: ", e);
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "AppPackagePreloadJob";
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }
}
