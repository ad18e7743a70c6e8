/* Stand-in for the mini-app kit's template-snapshot preload job (outside SDK; part of the rendering engine): when an
 * activity is created it would fetch the page template's snapshot data ahead of the page. There is no snapshot
 * service behind the stand-in renderer, so the job yields no result and the page renders without a snapshot. */
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class TSRPreloadJob implements IPreloadJob<TSRResource> {

    @Override
    public String getJobName() {
        return "TSRPreloadJob";
    }

    @Override
    public TSRResource preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        return null;
    }

    @Override
    public Class<TSRResource> getResultClazz() {
        return TSRResource.class;
    }
}
