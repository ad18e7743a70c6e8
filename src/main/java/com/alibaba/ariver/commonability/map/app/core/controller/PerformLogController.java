/*
 * Collects four timestamps from two independent sources, map rendering and data fetching, and
 * reports them together once both have arrived, in either order. logMap and logData each store
 * their own pair, and whichever call finds the other side already recorded triggers
 * logPerformance. logPerformance sends all four values to the shared perf logger from MapProxyPool
 * and then resets the fields. The static setters forward extra fields to that same logger,
 * skipping it when it is null or an InvocationHandler.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

import java.lang.reflect.InvocationHandler;

/**
 * 性能监控controller
 */
public class PerformLogController extends H5MapController {

    /**
     * -1 means not yet recorded; the readiness checks use > 0, so a timestamp of 0 also counts as
     * missing.
     */
    private long mMapStart = -1;
    private long mMapLoaded = -1;

    private long mDataStart = -1;
    private long mDataReady = -1;

    public PerformLogController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void clear() {
        mMapStart = -1;
        mMapLoaded = -1;

        mDataStart = -1;
        mDataReady = -1;
    }

    /**
     * Log map render performance.
     * 记录map 组件性能起始时间
     */
    public void logMap(boolean needCallback, long start, long end) {
        mMapStart = start;
        mMapLoaded = end;

        // Example: logData(true, 100, 250) first leaves mMapLoaded at -1, so nothing is sent; a
        // later logMap(true, 120, 300) sees mDataReady 250 > 0 and reports all four.
        if (mDataReady > 0) {
            logPerformance(needCallback);
        }
    }

    /**
     * Log get data start and end time point.
     * 记录数据获取时间点
     */
    public void logData(boolean needCallback, long start, long ready) {

        mDataStart = start;
        mDataReady = ready;

        if (mMapLoaded > 0) {
            logPerformance(needCallback);
        }
    }

    private void logPerformance(boolean needCallback) {
        RVMapLitePerfLogger logger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        // skip proxy placeholders that have no real logger behind them
        if (logger != null && !(logger instanceof InvocationHandler)) {
            // The logger receives the inverse of needCallback as its first argument.
            logger.logMapPerf(!needCallback, mMapStart, mMapLoaded, mDataStart, mDataReady);
        }
        // Reset so the next pair of calls starts a fresh measurement; without it a later logMap
        // alone would resend the old data times.
        clear();
    }

    /**
     * 设置透传字段mapType
     */
    public static void setMapTypeUsed(String mapType) {
        RVMapLitePerfLogger logger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.setMapTypeUsed(mapType);
        }
    }

    /**
     * 设置透传字段mapPreload
     */
    public static void setIsMapPreload(boolean mapPreload) {
        RVMapLitePerfLogger logger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (logger != null && !(logger instanceof InvocationHandler)) {
            // The flag is passed as the string "1" or "0", not as a boolean.
            logger.setIsMapPreload(mapPreload ? "1" : "0");
        }
    }

    public static void setMapCreateTime(long mapCreateTime) {
        RVMapLitePerfLogger logger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.setMapCreateTime(mapCreateTime);
        }

    }
}
