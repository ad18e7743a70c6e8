/*
 * Defines the monitoring contract for this code: shared string keys, plus five report methods that
 * take module, point, dimension and measure names. The MODULE and POINT constants match the module
 * and point parameters. The DIMENSION and MEASURE keys name entries in the two maps that
 * reportMeasure takes. The interface holds no state and sets no order of calls.
 */
package com.taobao.pha.core.monitor;

import java.util.Map;

/**
 * 监控接口
 *
 */
public interface IMonitorHandler {

    /**
     * Measure keys; most name a moment in launch, such as navigation start or manifest parse end,
     * while status, template, cache type and get type name a kind of value instead.
     */
    String PHA_MONITOR_MEASURE_OFFLINE_RESOURCE                = "offlineResource";
    String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START           = "pageNavigationStart";
    String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START_UTC       = "pageNavigationStartUTC";
    String PHA_MONITOR_MEASURE_FIRST_NAV_START                 = "firstPageNavigationStart";

    String PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED            = "pageRenderFinished";
    String PHA_MONITOR_MEASURE_FSP                             = "fsp";
    String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_START         = "createPHAWorkerStart";
    String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_END           = "createPHAWorkerEnd";
    String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_START           = "workerDownloadStart";
    String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_END             = "workerDownloadEnd";
    String PHA_MONITOR_MEASURE_WORKER_EVALUATE_END             = "workerEvaluateEnd";
    String PHA_MONITOR_MEASURE_WORKER_JS_GET_TYPE              = "workerJSGetType";
    String PHA_MONITOR_MEASURE_MANIFEST_PARSE_START            = "manifestParseStart";
    String PHA_MONITOR_MEASURE_MANIFEST_PARSE_END              = "manifestParseEnd";
    String PHA_MONITOR_MEASURE_MANIFEST_START_LOAD             = "manifestStartLoad";
    String PHA_MONITOR_MEASURE_MANIFEST_FINISHED_LOAD          = "manifestFinishedLoad";
    String PHA_MONITOR_MEASURE_MANIFEST_CACHE_TYPE             = "manifestCacheType";
    String PHA_MONITOR_MEASURE_PRELOAD_START                   = "preloadStart";
    String PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD         = "preloadPageStartLoad";
    String PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD      = "preloadPageFinishedLoad";
    String PHA_MONITOR_MEASURE_PAGE_CREATE_START               = "pageCreateStart";
    String PHA_MONITOR_MEASURE_PAGE_LOAD_REQUEST_START         = "pageLoadRequestStart";

    String PHA_MONITOR_MEASURE_STATUS                          = "status";
    String PHA_MONITOR_MEASURE_TEMPLATE                        = "template";

    /**
     * Dimension keys; "isPreloadHit", "errorCode" and "errorMsg" share their spelling with
     * parameters of reportCount and reportAlarmFail.
     */
    String PHA_MONITOR_DIMENSION_PAGE_URL                      = "currentPageUrl";
    String PHA_MONITOR_DIMENSION_MANIFEST_URL                  = "manifestUrl";
    String PHA_MONITOR_DIMENSION_IS_HIT                        = "isPreloadHit";
    String PHA_MONITOR_DIMENSION_IS_MANIFEST                   = "isManifest";
    String PHA_MONITOR_DIMENSION_PRELOAD_URL                   = "preloadUrl";
    String PHA_MONITOR_DIMENSION_ERROR_CODE                    = "errorCode";
    String PHA_MONITOR_DIMENSION_ERROR_MSG                     = "errorMsg";
    String PHA_MONITOR_DIMENSION_VALUES                        = "values";

    /**
     * Keys for data prefetch counts, split into total, succeeded and failed.
     */
    String PHA_MONITOR_DATA_PREFETCH_COUNT                     = "dataPrefetchCount";
    String PHA_MONITOR_DATA_PREFETCH_SUCCESS_COUNT             = "dataPrefetchSuccessCount";
    String PHA_MONITOR_DATA_PREFETCH_FAIL_COUNT                = "dataPrefetchFailCount";

    /**
     * Module name for the module parameter of the report methods; the POINT constants below are
     * the matching point names.
     */
    String PHA_MONITOR_MODULE                                  = "PHA";
    String PHA_MONITOR_MODULE_POINT_LAUNCH                     = "launch";
    /**
     * The string sent for this point is "tab_frame", not "measure", so anything that matches on
     * the value must use that text.
     */
    String PHA_MONITOR_MODULE_POINT_MEASURE                    = "tab_frame";
    String PHA_MONITOR_MODULE_POINT_WORKER_JS                  = "workerjs";
    String PHA_MONITOR_MODULE_POINT_JS_API                     = "jsapi";
    String PHA_MONITOR_MODULE_POINT_LOAD_APPWORKER             = "loadAppWorker";
    String PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW          = "prerenderWebView";


    String PHA_MONITOR_MODULE_POINT_ALARM                      = "alarm";
    String PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST           = "manifestRequest";

    String PHA_MONITOR_MODULE_POINT_PERFORMANCE                = "performance";

    String PHA_MONITOR_MODULE_POINT_WHITE_SCREEN               = "whiteScreen";

    /**
     * The caller supplies the timestamp, so a stage can be reported after the moment it marks.
     */
    void reportStage(String stage, Map<String, Object> extra, long timestamp);

    /**
     * Dimensions hold text values such as URLs, while measures hold numbers as Double, so a
     * numeric value must go in the second map.
     */
    void reportMeasure(String module, String point, Map<String, String> dimensions, Map<String, Double> measures);

    /**
     * The preload-hit flag is passed as a String, not a boolean.
     */
    void reportCount(String module, String point, String isPreloadHit, double count);

    void reportAlarmSuccess(String module, String point, String version);

    /**
     * Unlike reportAlarmSuccess, a failure also carries an error code and message; both alarm
     * methods carry a version.
     */
    void reportAlarmFail(String module, String point, String errorCode, String errorMsg, String version);
}
