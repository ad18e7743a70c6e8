/*
 * Draws a page's template snapshot into its render as a per-page extension. setNode binds the page
 * and its app, and workerStart raises a flag. renderReady keeps the render and loads snapshot data
 * through WVRenderImpl. If there is data, no finished run and no started worker, it posts
 * renderTemplateSnapshot to the main thread. That method is gated by two TBShopOrangeController
 * switches; it exits the splash view, calls window.renderTemplateSnapshot with escaped data and
 * system info, and records launch monitor points.
 */
package com.alibaba.triver.kit.alibaba.templatesnapshot;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.point.TemplateSnapshotPoint;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class TRTemplateSnapshotPointImpl implements AppDestroyPoint, AppStartPoint, NodeAware<Page>, TemplateSnapshotPoint {
    
    public static transient volatile IpChange $ipChange;
    private App mApp;
    private Page mPage;
    /**
     * Written in renderReady and read by the runnable on the main thread; volatile makes the write
     * visible there.
     */
    private volatile ITRRender mRender;
    private volatile String mTemplateSnapshotData;
    /**
     * Set to true after the posted runnable runs, whether or not anything was drawn, so later
     * renderReady calls post nothing.
     */
    public volatile boolean mSnapshotRenderFinish = false;
    /**
     * Set by workerStart; once true, renderReady stops posting snapshot runs.
     */
    private volatile boolean mWorkerStarted = false;

    @Override
    public void renderReady(ITRRender render) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderReady.(Lcom/alibaba/triver/kit/api/render/ITRRender;)V", new Object[]{this, render});
            return;
        }
        this.mRender = render;
        this.mTemplateSnapshotData = WVRenderImpl.getTSRData(this.mPage);
        // Both flags are read only when posting. Two renderReady calls before the first runnable
        // runs each post one, and a later workerStart does not cancel a queued run.
        if (!TextUtils.isEmpty(this.mTemplateSnapshotData) && !this.mSnapshotRenderFinish && !this.mWorkerStarted) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    TRTemplateSnapshotPointImpl.this.renderTemplateSnapshot();
                    TRTemplateSnapshotPointImpl.this.mSnapshotRenderFinish = true;
                }
            });
        }
    }

    @Override
    public void workerStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("workerStart.()V", new Object[]{this});
        } else {
            this.mWorkerStarted = true;
        }
    }

    public void renderTemplateSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderTemplateSnapshot.()V", new Object[]{this});
        } else if (TBShopOrangeController.enableNSR(this.mApp) && TBShopOrangeController.enableTemplateJs()) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render Template Snapshot");
            String systemInfoData = SystemInfoUtil.getSystemInfoInner(this.mPage);
            // Drawing needs both the snapshot data and the page's system info to be non-empty.
            if (!TextUtils.isEmpty(this.mTemplateSnapshotData) && !TextUtils.isEmpty(systemInfoData)) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("templateSnapshotData", this.mTemplateSnapshotData);
                    param.put("systemInfoData", systemInfoData);
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_TEMPLATE_SNAPSHOT", TRiverUtils.getSessionId(this.mApp), this.mApp, param);
                    // The splash view is exited before the script runs, and only when the app, its
                    // context and the splash view all exist.
                    if (!(this.mApp == null || this.mApp.getAppContext() == null || this.mApp.getAppContext().getSplashView() == null)) {
                        this.mApp.getAppContext().getSplashView().exit(null);
                    }
                    // Both values sit inside single-quoted JS literals, so they are escaped first.
                    // The typeof guard makes the call do nothing on pages without
                    // window.renderTemplateSnapshot.
                    this.mRender.evaluateJavascript(";(typeof window.renderTemplateSnapshot === 'function') && window.renderTemplateSnapshot({data:'" + escapeJsString(this.mTemplateSnapshotData) + "',systemInfo:'" + escapeJsString(systemInfoData) + "'});");
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render TemplateSnapshot execute");
                    // The hit point goes to app-level and page-level monitor data, each only when
                    // that data exists.
                    LaunchMonitorData appMonitorData = LaunchMonitorUtils.getSubMonitorData(this.mApp);
                    if (appMonitorData != null) {
                        appMonitorData.addPoint("templateSnapshotRenderHit");
                    }
                    LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(this.mPage);
                    if (pageMonitorData != null) {
                        pageMonitorData.addPoint("templateSnapshotRenderHit");
                    }
                } catch (Throwable t) {
                    RVLogger.e("TRTemplateSnapshotPointImpl", t);
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
            return;
        }
        // Drops the page, app and render references; the flags and snapshot data keep their
        // values.
        this.mApp = null;
        this.mPage = null;
        this.mRender = null;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNode.(Ljava/lang/ref/WeakReference;)V", new Object[]{this, node});
        } else if (node != null) {
            // The page is read once from the weak reference. The app is taken from it only while
            // the page is still alive; otherwise mApp keeps its previous value.
            this.mPage = node.get();
            Page page = this.mPage;
            if (page != null) {
                this.mApp = page.getApp();
            }
        }
    }

    @Override
    public Class<Page> getNodeType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Class) ipChange.ipc$dispatch("getNodeType.()Ljava/lang/Class;", new Object[]{this}) : Page.class;
    }

    /**
     * App start and destroy hooks do no local work; without a dispatcher they return at once.
     */
    @Override
    public void onAppDestroy(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppDestroy.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    @Override
    public void onAppStart(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppStart.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }
}
