package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

/**
 * A job that PreloadScheduler runs at the points it is registered for. The scheduler makes a new
 * instance (public no-argument constructor) each time a point fires and keeps a non-null result of
 * preLoad under getResultClazz() (or the result's own class) for the app that starts next.
 */
public interface IPreloadJob<T> {
    String getJobName();

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);

    Class<T> getResultClazz();
}
