/*
 * Collects startup times, custom trace data and audit results and passes them to a
 * TraceDataReporter that arrives in onStart. Startup times that come before a reporter exists are
 * held in outset and fsp and sent once by the first onStart. Custom and audit data that come with
 * no reporter are dropped. onFinalized drops the reporter and clears the held times. The query
 * methods return fixed defaults: false, 0 or null.
 */
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    /**
     * When this is non-null, every method passes the call to ipc$dispatch and skips its own body.
     * The call goes with a key made of the method name and JVM descriptor, and an array of this
     * followed by the boxed arguments; results are cast back to Boolean, Number or List.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Custom data is sent with customDataTag and clientType, while both audit methods use
     * defaultDataTag with auditDataName as the record name.
     */
    private static String defaultDataTag = "P";
    private static String customDataTag = "TCD";
    private static String auditDataName = "AUDIT";
    private static String clientType = "TB";
    /**
     * Startup times held until a reporter exists; they stay 0 if receiveStartUpTime never ran, so
     * the first onStart then sends 0 and 0.
     */
    private long outset;
    private long fsp;
    /**
     * Starts true so that only the first onStart sends the held times; both onStart and
     * onFinalized set it to false.
     */
    private boolean needUploadRecordedInfo = true;
    /**
     * Null until onStart and again after onFinalized; every send checks it first.
     */
    private TraceDataReporter traceDataReporter;

    @Override
    public void receiveStartUpTime(long outset, long fsp){
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("receiveStartUpTime.(JJ)V", new Object[]{this, new Long(outset), new Long(fsp)});
        }else {
            // With a reporter, the times are sent at once; without one they are held, and a later
            // call overwrites an earlier one. For example, (100, 350) then (120, 400) before
            // onStart leaves only 120 and 400 to be sent.
            if (traceDataReporter != null) {
                traceDataReporter.sendStartupTime(clientType, outset, fsp);
            } else {
                this.outset = outset;
                this.fsp = fsp;
            }
        }
    }

    @Override
    public void receiveCustomData(String name, long timestamp, String jsonObject) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("receiveCustomData.(Ljava/lang/String;JLjava/lang/String;)V", new Object[]{this, name, new Long(timestamp),jsonObject});
        }else {
            // Nothing is buffered here, so custom data that comes before onStart or after
            // onFinalized is lost.
            if (traceDataReporter != null) {
                traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType,
                        customDataTag, name, timestamp, jsonObject));
            }
        }
    }

    @Override
    public void receiveCustomData(String name, long beginTime, long endTime, String jsonObject) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("receiveCustomData.(Ljava/lang/String;JJLjava/lang/String;)V", new Object[]{this, name, new Long(beginTime), new Long(endTime),jsonObject});
        }else {
            if (traceDataReporter != null) {
                // Same as the single-timestamp overload, but the record carries a begin and an end
                // time.
                traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType,
                        customDataTag, name, beginTime, endTime, jsonObject));
            }
        }
    }

    @Override
    public void receiveAuditData(String name, String measure, String suggestion) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("receiveAuditData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, name, measure, suggestion});
        }else {
            JSONObject jo = new JSONObject();
            jo.put("name", name);
            jo.put("measure", measure);
            jo.put("suggestion", suggestion);
            // The audit variant without a table always reports result true, while the table
            // variant below always reports false.
            jo.put("result", Boolean.TRUE);
            if (traceDataReporter != null) {
                traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag,
                        auditDataName, System.currentTimeMillis(), JSON.toJSONString(jo)));
            }
        }
    }

    @Override
    public void receiveAuditData(String name, String measure, String suggestion, ArrayList<String> columnHeaders, ArrayList<ArrayList<String>> columnData) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("receiveAuditData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;)V", new Object[]{this, name, measure, suggestion,columnHeaders,columnData});
        }else {
            JSONObject jo = new JSONObject();
            jo.put("name", name);
            jo.put("measure", measure);
            jo.put("suggestion", suggestion);
            jo.put("result", Boolean.FALSE);
            // fastjson writes the lists as nested JSON arrays; headers url and size with one row
            // a.js and 12 become "titles":["url","size"],"values":[["a.js","12"]].
            jo.put("titles", columnHeaders);
            jo.put("values", columnData);
            if (traceDataReporter != null) {
                traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag,
                        auditDataName, System.currentTimeMillis(), JSON.toJSONString(jo)));
            }
        }
    }

    /**
     * The reporter passed here is not stored, so data stays unsent until onStart.
     */
    @Override
    public void onInit(TraceDataReporter reporter, TraceDebugMode traceDebugMode) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onInit.(Lcom/alibaba/ariver/tracedebug/core/TraceDataReporter;Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;)V", new Object[]{this, reporter, traceDebugMode});
        }
    }

    @Override
    public void onInitialized() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onStart(TraceDataReporter reporter, TraceDebugMode traceDebugMode) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onStart.(Lcom/alibaba/ariver/tracedebug/core/TraceDataReporter;Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;)V", new Object[]{this, reporter, traceDebugMode});
        }else {
            // The reporter is used right away on the first call, so it must be non-null then. Once
            // the flag is false, later onStart calls only replace the reporter.
            traceDataReporter = reporter;
            if (needUploadRecordedInfo) {
                traceDataReporter.sendStartupTime(clientType, outset, fsp);
                needUploadRecordedInfo = false;
            }
        }
    }

    @Override
    public void onFinalized() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }else {
            // The flag is left false, so a later onStart sends no held startup times, even if
            // receiveStartUpTime has stored new ones meanwhile.
            traceDataReporter = null;
            outset = 0;
            fsp = 0;
            needUploadRecordedInfo = false;
        }
    }

    @Override
    public void onStop() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }

    @Override
    public boolean disableNativePerfCollector(String appID) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return ((Boolean) $ipChange.ipc$dispatch("disableNativePerfCollector.(Ljava/lang/String;)Z", new Object[]{this, appID})).booleanValue();
        }
        return false;
    }

    @Override
    public List<TraceDebugMode> enableDumpTinyPage() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (List)$ipChange.ipc$dispatch("enableDumpTinyPage.()Ljava/util/List;", new Object[]{this});
        }
        // Without dispatch this returns null, not an empty list, so callers must handle null.
        return null;
    }

    @Override
    public boolean filterWebViewResource(String s) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return ((Boolean) $ipChange.ipc$dispatch("filterWebViewResource.(Ljava/lang/String;)Z", new Object[]{this, s})).booleanValue();
        }
        return false;
    }

    @Override
    public long getNativePerfCollectorBeatTime() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return ((Number) $ipChange.ipc$dispatch("getNativePerfCollectorBeatTime.()J", new Object[]{this})).longValue();
        }
        // Without dispatch both time getters return 0.
        return 0;
    }

    @Override
    public long getTinyAppStartupBaseTime() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return ((Number) $ipChange.ipc$dispatch("getTinyAppStartupBaseTime.()J", new Object[]{this})).longValue();
        }
        return 0;
    }

    /**
     * Without dispatch the page dump is ignored.
     */
    @Override
    public void onDumpTinyPage(long l, byte[] bytes, JSONArray jsonArray) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onDumpTinyPage.(J[BLcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, new Long(l), bytes,jsonArray});
        }

    }

    @Override
    public boolean supportTraceDebug(String appID) {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return ((Boolean) $ipChange.ipc$dispatch("supportTraceDebug.(Ljava/lang/String;)Z", new Object[]{this, appID})).booleanValue();
        }
        return false;
    }

}
