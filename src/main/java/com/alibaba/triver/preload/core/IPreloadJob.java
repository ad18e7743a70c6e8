package com.alibaba.triver.preload.core;

import java.util.Map;

/**
 * A job that PreloadScheduler runs at a preload point. The scheduler makes a new instance (public no-argument
 * constructor) each time the point fires and keeps a non-null result of preLoad under the result class.
 */
public interface IPreloadJob<T> {

    String getJobName();

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType type);

    Class<T> getResultClazz();
}
