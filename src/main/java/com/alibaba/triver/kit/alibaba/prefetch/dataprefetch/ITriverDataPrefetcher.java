package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

/**
 * One kind of data prefetch an app's config asks for (an mtop call, an http request, a cloud
 * function...): set up from its config entry, it says whether it must not run now, fetches, and
 * says how its result is cached (key, reuse, validity in seconds).
 */
public interface ITriverDataPrefetcher {
    void init(JSONObject prefetchInfo, AppNode appNode, AppModel appModel, Bundle startParams);

    boolean interceptPrefetch();

    String getCacheKey();

    TriverDataPrefetchResult doPrefetch();

    boolean isCacheReusable();

    long getCacheValidTime();
}
