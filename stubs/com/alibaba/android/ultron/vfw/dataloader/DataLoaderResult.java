/* Stand-in for the ultron view framework's data-load result (outside SDK): the load it answers and the page data to
 * render. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.engine.template.TempRenderInfo;

public class DataLoaderResult {
    private final DataLoaderContext loaderContext;
    private final TempRenderInfo tempRenderInfo;

    public DataLoaderResult(DataLoaderContext loaderContext, TempRenderInfo tempRenderInfo) {
        this.loaderContext = loaderContext;
        this.tempRenderInfo = tempRenderInfo;
    }

    public DataLoaderContext getLoaderContext() {
        return loaderContext;
    }

    public TempRenderInfo getTempRenderInfo() {
        return tempRenderInfo;
    }
}
