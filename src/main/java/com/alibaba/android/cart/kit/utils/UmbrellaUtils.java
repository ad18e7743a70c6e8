/*
 * Reports the results of the queryBag and updateBag cart network calls to UmbrellaTracker
 * stability monitoring. Each method builds a new map that holds the given trace id under
 * "traceId". It then passes "netRequest", the API name and version constants from McartConstants,
 * the main business name "cart" and an empty string. The failure variants also pass errorCode and
 * errorMsg after the extension map. A value such as the one TraceInfoUtils.getTraceIds returns
 * fits the traceId parameter. No state is kept between calls.
 */
package com.alibaba.android.cart.kit.utils;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.taobao.wireless.trade.mcart.sdk.utils.McartConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控工具类
 */
public class UmbrellaUtils {

    private static final String KEY_MAIN_BIZ_NAME = "cart";
    private static final String BIZ_CODE_UNKNOW = "biz_unknow";
    /**
     * TraceId 字段名
     */
    private static final String KEY_TRACE_ID = "traceId";

    /**
     * 提交queryBag接口监控结果（成功）
     *
     * @param traceId mtop网络请求过程中的traceId
     */
    public static void commitQueryCartSuccess(String traceId){
        // A new map is made per call, so reports never share extension entries.
        Map<String, String> extensionFromUmp = new HashMap<>();
        extensionFromUmp.put(KEY_TRACE_ID, traceId);
        UmbrellaTracker.commitSuccessStability("netRequest", McartConstants.QUERYBAG_API_NAME, McartConstants.QUERYBAG_API_VERSION, KEY_MAIN_BIZ_NAME, "", extensionFromUmp);

    }

    /**
     * 提交queryBag接口监控结果（失败）
     *
     * @param traceId mtop网络请求过程中的traceId
     */
    public static void commitQueryCartFail(String errorCode, String errorMsg, String traceId){
        Map<String, String> extensionFromUmp = new HashMap<>();
        extensionFromUmp.put(KEY_TRACE_ID, traceId);
        // The error code and message go after the extension map, in that order.
        UmbrellaTracker.commitFailureStability("netRequest", McartConstants.QUERYBAG_API_NAME, McartConstants.QUERYBAG_API_VERSION, KEY_MAIN_BIZ_NAME, "", extensionFromUmp, errorCode, errorMsg);

    }

    /**
     * 提交updateBag接口监控结果（成功）
     *
     * @param traceId mtop网络请求过程中的traceId
     */
    public static void commitUpdateBagSuccess(String traceId){
        Map<String, String> extensionFromUmp = new HashMap<>();
        extensionFromUmp.put(KEY_TRACE_ID, traceId);
        UmbrellaTracker.commitSuccessStability("netRequest", McartConstants.UPDATEBAG_API_NAME, McartConstants.UPDATEBAG_API_VERSION, KEY_MAIN_BIZ_NAME, "", extensionFromUmp);

    }

    /**
     * 提交updateBag接口监控结果（失败）
     *
     * @param traceId mtop网络请求过程中的traceId
     */
    public static void commitUpdateBagFail(String errorCode, String errorMsg, String traceId){
        Map<String, String> extensionFromUmp = new HashMap<>();
        extensionFromUmp.put(KEY_TRACE_ID, traceId);
        UmbrellaTracker.commitFailureStability("netRequest", McartConstants.UPDATEBAG_API_NAME, McartConstants.UPDATEBAG_API_VERSION, KEY_MAIN_BIZ_NAME, "", extensionFromUmp, errorCode, errorMsg);

    }

}
