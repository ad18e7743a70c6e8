/*
 * Bridges the web view's WVPerformance callbacks into the app's monitoring. Page stages,
 * statistics and properties go to ITriverMonitorProxy, except that finish-load and first-paint
 * stages go instead to the trace-debug extension and a fixed performance log. Resources are
 * tracked per URL: onResourceStarted logs and notifies the request perception point,
 * onResourceReceivedStatusCode parks the HTTP code in statusCodes, and onResourceFinished takes it
 * back out and reports it through the response perception point. A code is therefore reported only
 * when it arrives before the finish call for the same URL. convertTimeStandard moves times between
 * the wall-clock and elapsed-realtime bases.
 */
package com.alibaba.triver.triver_render.performance;

import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.tracedebug.TRTraceDebug;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TRPageTracker implements WVPerformance {

    /**
     * When non-null, every method here passes its receiver and boxed arguments to this object's
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * May be null: recordStage then does nothing, and resource logs use an empty app id, but the
     * other callbacks still pass it on.
     */
    private App app;

    /**
     * URL to last received status code, filled by onResourceReceivedStatusCode and emptied per URL
     * by onResourceFinished; a URL that never finishes keeps its entry.
     */
    private HashMap<String, Integer> statusCodes;

    public TRPageTracker(App app) {
        this.app = app;
        this.statusCodes = new HashMap<>();
    }

    /**
     * Only "finishLoad" and "firstScreenPaint" take the startup branch; any other metric is
     * converted and stored as a stage. Any exception is printed and dropped.
     */
    @Override
    public void recordStage(String metric, long value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordStage.(Ljava/lang/String;J)V", new Object[]{this, metric, new Long(value)});
            return;
        }
        if (app == null) {
            return;
        }
        try {
            if (TextUtils.equals(metric, "finishLoad") || TextUtils.equals(metric, "firstScreenPaint")) {
                // The jump timestamp is treated as elapsed-realtime and converted to wall clock,
                // while the stage value is passed through as it came.
                long timeFromJump = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                TRTraceDebug traceDebug = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                if (traceDebug != null) {
                    traceDebug.receiveStartUpTime(
                            convertTimeStandard(timeFromJump, true),
                            value);
                }
                // Both triggering metrics send this same firstScreenPaint label.
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("firstScreenPaint", "firstScreenPaint");
            } else {
                // The value is taken as wall clock and shifted back: with an offset of 800000, a
                // value of 950000 is stored as 150000.
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, metric, convertTimeStandard(value, false));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stringifies the number, so 1200 becomes "1200", and forwards it with no app null check.
     */
    @Override
    public void recordStatistics(String metric, long value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordStatistics.(Ljava/lang/String;J)V", new Object[]{this, metric, new Long(value)});
            return;
        }
        try {
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, metric, String.valueOf(value));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * String.valueOf on a null value yields the text "null", which is forwarded like any other.
     */
    @Override
    public void recordProperties(String metric, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordProperties.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, metric, value});
            return;
        }
        try {
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, metric, String.valueOf(value));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void start() {
        // nothing now
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void end() {
        // nothing now
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("end.()V", new Object[]{this});
            return;
        }
    }

    /**
     * The flow log is skipped for a null or empty URL, but the request perception point is still
     * told, stamped with the current wall-clock time. All throwables are ignored.
     */
    @Override
    public void onResourceStarted(String s) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResourceStarted.(Ljava/lang/String;)V", new Object[]{this, s});
            return;
        }
        try {
            if (!TextUtils.isEmpty(s)) {
                RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_START", "URL: " + s, "RENDER", app != null ? app.getAppId() : "", null, null);
            }
            ResourcePerceptionRequestPoint resourcePerceptionRequestPoint = ExtensionPoint.as(ResourcePerceptionRequestPoint.class).node(app).create();
            if (resourcePerceptionRequestPoint != null) {
                resourcePerceptionRequestPoint.onResourceRequest(s, null, null, System.currentTimeMillis());
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    /**
     * A null or empty URL is ignored; a second code for the same URL overwrites the first.
     */
    @Override
    public void onResourceReceivedStatusCode(String s, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResourceReceivedStatusCode.(Ljava/lang/String;I)V", new Object[]{this, s, new Integer(i)});
        } else if (!TextUtils.isEmpty(s)) {
            statusCodes.put(s, new Integer(i));
        }
    }

    /**
     * The code defaults to 0 when no status was recorded for the URL; the parameter i is passed on
     * separately as the last argument.
     */
    @Override
    public void onResourceFinished(String s, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResourceFinished.(Ljava/lang/String;I)V", new Object[]{this, s, new Integer(i)});
            return;
        }

        int code = 0;
        if (statusCodes.get(s) != null && !TextUtils.isEmpty(s)) {
            RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_FINISHED", "URL: " + s + "\uff0cstatusCode\uff1a" + String.valueOf(statusCodes.get(s)), "RENDER",  app != null ? app.getAppId() : "", null, null);
            code = statusCodes.get(s);
            // Removing the entry keeps the map from growing and means a repeated finish for the
            // same URL reports 0.
            statusCodes.remove(s);
        }
        ResourcePerceptionResponsePoint resourcePerceptionResponsePoint = ExtensionPoint.as(ResourcePerceptionResponsePoint.class).node(app).create();
        if (resourcePerceptionResponsePoint != null) {
            resourcePerceptionResponsePoint.onResourceResponse(s, code, null, null, System.currentTimeMillis(), i);
        }
    }

    /**
     * The offset is sampled on every call. Example: wall clock 1000000 and elapsed 200000 give an
     * offset of 800000, so 150000 becomes 950000 toward wall clock, and 950000 becomes 150000 the
     * other way.
     */
    public static long convertTimeStandard(long time, boolean toWallClock) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("convertTimeStandard.(JZ)J", new Object[]{new Long(time), new Boolean(toWallClock)})).longValue();
        }
        // offset between wall clock time and elapsed realtime
        long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (toWallClock) {
            return time + offset;
        }
        return time - offset;
    }

}
