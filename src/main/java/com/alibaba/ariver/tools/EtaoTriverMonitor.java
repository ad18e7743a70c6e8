/*
 * Receives the Triver container's monitoring callbacks and turns each one into a single
 * error-level log line through UNWLog. These callbacks cover alarms, stats, counters, launch,
 * perf, resource-cache and API commits. No method keeps state, returns data or calls back into the
 * container, so the order and number of calls do not matter and each call stands alone. Each log
 * line holds a fixed prefix, the callback name and at most one of the call's arguments; all other
 * arguments are dropped.
 */
package com.alibaba.ariver.tools;

import telnenor.com.unwbase.tools.UNWLog;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * Holds no fields, so concurrent calls share nothing with one another.
 */
public class EtaoTriverMonitor implements ITriverAppMonitorProxy {
    /**
     * Only module and point reach the log; bIsSucc, errorCode, interfaceCode and detailMsg are not
     * written, so a success alarm and a failure alarm with the same module and point produce
     * identical lines.
     */
    @Override
    public void trackAlarm(boolean bIsSucc, String module,String point, String errorCode, String interfaceCode,String detailMsg) {
        UNWLog.error("tttttttt  trackAlarm:"+module+"   s1="+point);
    }

    @Override
    public void trackStat(String module, String point, JSONObject dimension, JSONObject measure) {
        UNWLog.error("tttttttt  trackStat:"+module+"   s1="+point);
    }

    /**
     * Only the type string is logged and launchPointer is never read, so a null pointer passes
     * through without failure.
     */
    @Override
    public void trackStat(String type, TriverLaunchPointer launchPointer) {
        UNWLog.error("tttttttt  trackStat:"+type+"   s1=");
    }

    /**
     * value and ap are left out of the line, so counter increments cannot be totalled from this
     * log.
     */
    @Override
    public void trackCounter(String module, String point, int value, String ap) {
        UNWLog.error("tttttttt  trackCounter:"+module+"   s1=");
    }

    @Override
    public void commitTriverLaunch(TriverLaunchPointer triverLaunchPointer) {
        UNWLog.error("tttttttt  commitTriverLaunch:");
    }

    @Override
    public void commitTriverLaunch(TriverLaunchPointer triverLaunchPointer, String successStage) {
        UNWLog.error("tttttttt  commitTriverLaunch:");
    }

    @Override
    public void commitTriverPageLaunch(TriverLaunchPointer triverLaunchPointer) {
        UNWLog.error("tttttttt  commitTriverPageLaunch:");
    }

    /**
     * apiName is the only detail logged; takeTime and successStage are ignored.
     */
    @Override
    public void commitTriverJSAPI(TriverLaunchPointer triverLaunchPointer, String apiName, Double takeTime, String successStage) {
        UNWLog.error("tttttttt  commitTriverJSAPI:"+apiName+"   s1=");
    }

    @Override
    public void commitTriverPerf(TriverLaunchPointer triverLaunchPointer) {
        UNWLog.error("tttttttt  commitTriverPerf:"+"   s1=");
    }

    @Override
    public void commitTriverPerf(TriverLaunchPointer triverLaunchPointer, double startTime) {
        UNWLog.error("tttttttt  commitTriverPerf:");
    }

    /**
     * Only errCode is logged; a null errCode shows as the text "null" because Java string
     * concatenation converts it.
     */
    @Override
    public void commitTriverResourceCache(AppModel appModel, String errCode, String errMsg, boolean bIsSucc, boolean checkError, boolean delayReturn) {
        UNWLog.error("tttttttt  commitTriverResourceCache:"+errCode+"   s1=");
    }

    @Override
    public void commitTriverPluginResourceCache(PluginModel pluginModel, String errCode, String errMsg, boolean bIsSucc, boolean checkError, boolean delayReturn) {
        UNWLog.error("tttttttt  commitTriverPluginResourceCache:"+errCode+"   s1=");
    }

    @Override
    public void commitTriverDownLoadResource(AppModel appModel, String errCode, String errMsg, boolean bIsSucc, boolean checkError, boolean delayReturn) {
        UNWLog.error("tttttttt  commitTriverDownLoadResource:"+errCode+"   s1=");
    }

    @Override
    public void commitTriverComponent(TriverLaunchPointer triverLaunchPointer, String avgTakeTime, String maxTakeTime) {
        UNWLog.error("tttttttt  commitTriverComponent:"+avgTakeTime+"   s1=");
    }

    /**
     * eagleEyeId is the only logged value; the timing arguments reqSend, firstPack and doubleValue
     * are discarded.
     */
    @Override
    public void commitTriverShopPerf(TriverLaunchPointer triverLaunchPointer, final String eagleEyeId, String reqSend,String firstPack,double doubleValue) {
        UNWLog.error("tttttttt  commitTriverShopPerf:"+eagleEyeId+"   s1=");
    }

    @Override
    public void commitMajorAPIAlarm(boolean success, App app, String actionType, String version, String page, JSONObject params) {
        UNWLog.error("tttttttt  commitMajorAPIAlarm:"+actionType+"   s1=");
    }

    @Override
    public void commitTRiverPreloadPerf(TriverLaunchPointer triverLaunchPointer, String page,boolean isFullyLaunched,long cost,int type) {
        UNWLog.error("tttttttt  commitTRiverPreloadPerf:"+page+"   s1=");
    }
}
