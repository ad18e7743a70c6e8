/*
 * Installs, starts and tears down the trace-debug engine over one app's lifecycle, and reports
 * network JSAPI results to it as trace data. loadApp installs the engine once when a debug flag is
 * set in the start params and the app supports it. The first page enter then schedules engine init
 * on a background executor. Page exits clear webview cache while the engine is running, and app
 * exit clears the active page's cache and uninstalls. The three flags mIsInstalled, mIsRunning and
 * mIsInitPending carry this state between callbacks, and setNode must have run before loadApp
 * because mApp is passed to install.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension implements AppExitPoint, AppLoadPoint, PageEnterPoint, PageExitPoint,
        NativeCallResultPoint, NodeAware<App> {
    private static final String TAG  = "AriverTraceDebug:" + TraceDebugEngineExtension.class.getSimpleName();
    /**
     * Set from the node's weak reference in setNode; it is null if that reference was already
     * cleared.
     */
    private              App    mApp;
    //已安装
    private              boolean mIsInstalled;
    //初始化
    public               boolean mIsRunning;
    //初始化任务已提交
    private volatile     boolean mIsInitPending;
    //是否支持TraceDebug
    private              boolean mHaveCheckSupport;
    /**
     * Cached answer from isSupportTraceDebug, meaningful only once mHaveCheckSupport is true;
     * stays false when no TraceDebugPoint extension exists.
     */
    private              boolean mIsSupport;

    @Override
    public void loadApp(String appId, Bundle startParams, Bundle extraData, LoadResultCallback loadCallback) {
        // Guards against installing twice; onAppExit resets mIsInstalled.
        if (!mIsInstalled) {
            RVLogger.d(TAG, "call loadApp");
            TraceDebugMode traceDebugMode = parserDebugMode(startParams);
            RVLogger.d(TAG, "traceDebugMode: " + traceDebugMode);
            // Short-circuit order means the support check runs only when some debug flag is set.
            if (traceDebugMode != null && isSupportTraceDebug(appId)) {
                RVProxy.get(TraceDebugEngine.class).install(mApp,startParams, traceDebugMode);
                mIsInstalled = true;
            }
        }
    }

    /**
     * The answer is computed on the first call and reused, so the appId of later calls is ignored.
     * A missing extension is remembered as unsupported.
     */
    private boolean isSupportTraceDebug(String appId) {
        if (!mHaveCheckSupport) {
            TraceDebugPoint traceDebuggable = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
            if (traceDebuggable != null) {
                mIsSupport = traceDebuggable.supportTraceDebug(appId);
            }
            mHaveCheckSupport = true;
        }
        return mIsSupport;
    }

    /**
     * 解析模式
     */
    private TraceDebugMode parserDebugMode(Bundle startParams) {
        TraceDebugMode traceDebugMode = null;
        if (BundleUtils.getBoolean(startParams, "isTraceDebug", false)) {
            traceDebugMode = TraceDebugMode.TRACE_DEBUG;
        } else if (BundleUtils.getBoolean(startParams, "isNetDebug", false)) {
            traceDebugMode = TraceDebugMode.NET_DEBUG;
        } else if (BundleUtils.getBoolean(startParams, "isExperienceDebug", false)) {
            traceDebugMode = TraceDebugMode.EXPERIENCE_DEBUG;
        }
        return traceDebugMode;
    }

    @Override
    public void onPageEnter(final Page page) {
        //已安装但未运行时，页面进入后初始化引擎
        if (mIsInstalled && !mIsRunning && !mIsInitPending && page != null) {
            RVLogger.d(TAG, "call onPageEnter");
            // Init runs on the URGENT executor, so mIsRunning turns true later on another thread.
            // Only one init is scheduled at a time. If init throws, mIsRunning stays
            // false and the next page enter retries.
            mIsInitPending = true;
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    // Holding the same lock as onAppExit keeps init and uninstall from
                    // interleaving. The flags are rechecked because the app may have exited
                    // between scheduling and running.
                    synchronized (TraceDebugEngineExtension.this) {
                        try {
                            if (mIsInstalled && !mIsRunning) {
                                RVProxy.get(TraceDebugEngine.class).init(page);
                                mIsRunning = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mIsInitPending = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPageExit(Page page) {
        // Cache clearing starts only after init has completed, not merely after install.
        if (mIsRunning && page != null) {
            RVLogger.d(TAG, "call onPageExit");
            RVProxy.get(TraceDebugEngine.class).clearWebViewCache(page);
        }
    }

    @Override
    public void onAppExit(App app) {
        synchronized (this) {
            // Checking mIsInstalled as well covers an app that exits before init has completed or
            // while it is still pending.
            if (mIsRunning || mIsInstalled) {
                RVLogger.d(TAG, "call onAppExit");
                TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
                // The active page's cache is cleared before uninstall, while the engine is still
                // installed.
                Page topPage = app.getActivePage();
                if (topPage != null) {
                    traceDebugEngine.clearWebViewCache(topPage);
                }
                traceDebugEngine.uninstall(app);
                mIsRunning = false;
                mIsInstalled = false;
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onSendBack(final NativeCallContext context, final JSONObject response) {
        // Reporting needs only install, not a completed init, so requests made before the first
        // page init still produce trace data.
        if (mIsInstalled) {
            String action = context.getName();
            if ("request".equals(action) || "httpRequest".equals(action)) {
                Node node = context.getNode();
                if (node instanceof Page) {
                    // The trigger stamp is subtracted from elapsedRealtime, so it is on the same
                    // monotonic clock. The cost is then moved onto wall-clock time: trigger 1000,
                    // elapsed now 1250 and wall now 50000 give a cost of 250, an end of 50000 and
                    // a start of 49750.
                    long triggerTimeStamp = context.getStatData().triggerTimeStamp;
                    long triggerTime = SystemClock.elapsedRealtime();
                    long currentTimeMillis = System.currentTimeMillis();
                    long actionStartTime = 0;
                    long actionEndTime = 0;
                    long jsApiCost = 0;
                    actionEndTime = currentTimeMillis;
                    jsApiCost = triggerTime - triggerTimeStamp;
                    actionStartTime = actionEndTime - jsApiCost;
                    RVLogger.d(TAG, "request: " + context.getParams());
                    RVLogger.d(TAG, "response: " + response);
                    RVLogger.d(TAG, "jsApiCost: " + jsApiCost);
                    // The payload bundles the request params, the raw response and the page URI as
                    // one JSON string.
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    data.put("request", context.getParams());
                    data.put("response", response);
                    data.put("page", ((Page)node).getPageURI());
                    TraceDataBean bean = TraceDataBean.obtain("", "M", "REQUEST", actionStartTime, actionEndTime, data.toJSONString());
                    RVProxy.get(TraceDebugEngine.class).getReporter().sendTraceData(bean);
                }
            }
        }
    }
}
