package com.alibaba.ariver.tools.core.jsapimonitor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS-API performance monitor, performance data collection.
 */
@Keep
public class RVToolsJsApiMonitor {

    /**
     * When this field holds an IpChange, each method passes its call there and returns that result
     * without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    //Used to save the js-api sorted by page dimension
    private final Map<String, ArrayMap<String, JsApiPerformanceModel>> mJsApiArrayMap = new ArrayMap<>();

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile RVToolsJsApiMonitor sInstance;

    private RVToolsJsApiMonitor() {

    }

    public static RVToolsJsApiMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            // Static method, so there is no receiver and the argument array is empty.
            return (RVToolsJsApiMonitor) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/ariver/tools/core/jsapimonitor/RVToolsJsApiMonitor;",new Object[0]);
        }
        if (sInstance == null) {
            synchronized (RVToolsJsApiMonitor.class) {
                // Checked again under the lock so two threads racing past the first check create
                // only one instance.
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Monitoring the js-api performance monitoring data needs to pass in a unique pageId value to ensure that the data set of the page is monitored
     *
     * @param page               page pageId
     * @param jsApiPerformance   JS-API performance model
     */
    public synchronized void monitorJsApiPerformance(String page, JsApiPerformanceModel jsApiPerformance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("monitorJsApiPerformance.(Ljava/lang/String;Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel;)V", new Object[]{this, page, jsApiPerformance});
            return;
        }
        // Records with an empty page, a null model or an empty call id are dropped without notice.
        // A second record with the same call id on the same page replaces the first.
        if (!TextUtils.isEmpty(page) && jsApiPerformance != null && !TextUtils.isEmpty(jsApiPerformance.getCallId())) {
            ArrayMap<String, JsApiPerformanceModel> currentJsApiPerformanceRecord = mJsApiArrayMap.get(page);
            if (currentJsApiPerformanceRecord == null) {
                currentJsApiPerformanceRecord = new ArrayMap<>();
            }
            // For a new page this put is what stores the fresh map; for a known page it puts back
            // the same map.
            mJsApiArrayMap.put(page, currentJsApiPerformanceRecord);
            currentJsApiPerformanceRecord.put(jsApiPerformance.getCallId(), jsApiPerformance);
        }
    }

    /**
     * Returns the single js-api performance model under a page
     * @param page   page pageId
     * @param callId js-api callId
     * @return performance model
     */
    public synchronized JsApiPerformanceModel getJsApiPerformanceModel(String page, String callId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JsApiPerformanceModel) ipChange.ipc$dispatch("getJsApiPerformanceModel.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/tools/core/jsapimonitor/JsApiPerformanceModel;", new Object[]{this, page, callId});
        }
        ArrayMap<String, JsApiPerformanceModel> currentJsApiPerformanceRecord = mJsApiArrayMap.get(page);
        if (currentJsApiPerformanceRecord != null) {
            // Gives null when the page or the call id was never recorded.
            return currentJsApiPerformanceRecord.get(callId);
        }
        return null;
    }

    /**
     * Returns the js-api performance model corresponding to a page
     * @param page page pageid
     * @return The list of the js-api performance model corresponding to the page
     */
    public synchronized List<JsApiPerformanceModel> getPerformanceModeByPage(String page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getPerformanceModeByPage.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, page});
        }
        ArrayMap<String, JsApiPerformanceModel> currentJsApiPerformanceRecord = mJsApiArrayMap.get(page);
        if (currentJsApiPerformanceRecord != null) {
            // Returns a new list, so changing it does not touch the monitor, though the models in
            // it are shared.
            return new ArrayList<>(currentJsApiPerformanceRecord.values());
        }
        return new ArrayList<>();
    }

    /**
     * Returns all JS-API call performance records, grouped by page.
     * @return Group information grouped by page
     */
    public synchronized Map<String, List<JsApiPerformanceModel>> getAll() {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (Map<String,List<JsApiPerformanceModel>>)ipChange.ipc$dispatch("getAll.()Ljava/util/Map;",new Object[]{this});
        }
        Map<String, List<JsApiPerformanceModel>> jsApiPerformanceModelMaps = new HashMap<>();
        for (String page : mJsApiArrayMap.keySet()) {
            // The lock is reentrant and already held, so this nested synchronized call does not
            // block. Pages with no entries are left out of the result.
            List<JsApiPerformanceModel> performanceModeList = getPerformanceModeByPage(page);
            if (performanceModeList != null && performanceModeList.size() > 0) {
                jsApiPerformanceModelMaps.put(page, performanceModeList);
            }
        }
        return jsApiPerformanceModelMaps;
    }

    /**
     * Clear the performance data recorded under the page
     *
     * @param page page pageId
     */
    public synchronized void clear(String page) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("clear.(Ljava/lang/String;)V",new Object[]{this,page});
            return;
        }
        // Removes the page's whole group; other pages are untouched.
        mJsApiArrayMap.remove(page);
    }

    /**
     * Clear all data
     */
    public synchronized void clearAll() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("clearAll.()V",new Object[]{this});
            return;
        }
        mJsApiArrayMap.clear();
    }

}
