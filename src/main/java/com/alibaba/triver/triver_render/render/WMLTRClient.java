/*
 * Listens to the WebView for render-timing events and bridges native embedded views into the page.
 * onWebViewEvent logs the timestamp carried by selected events. Outside shop apps it also stores
 * that timestamp as a uc_t2_time point on the app and page launch monitor data, keeping only the
 * first value. getEmbedView asks the page's embed view manager to create a view from the id and
 * type in the container parameters, then wraps it for the WebView. It also registers listeners
 * that relay attach, detach, destroy, parameter and visibility changes to the view found under
 * that id. The page is held weakly, so these paths check it and return null or do nothing once it
 * is gone.
 */
package com.alibaba.triver.triver_render.render;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.triver_render.view.UCEmbedViewWrapper;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WMLTRClient extends WVUCClient {
    /**
     * When this is set, the methods below and in the listeners pass their calls to this hook under
     * a signature string instead of running their own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "WMLTRClient";
    /**
     * Held weakly so this client does not keep the page alive. It is read fresh on each use
     * because it may be cleared at any time.
     */
    public WeakReference<Page> mPageWeakReference;

    public WMLTRClient(IWVWebView iWVWebView, Page page) {
        super(iWVWebView);
        this.mPageWeakReference = new WeakReference<>(page);
    }

    /**
     * Timing is recorded only for event 14, or for event 13 when
     * TROrangeController.enableT2PaintUpload() is true. Every other id, including 9, is ignored.
     */
    @Override
    public void onWebViewEvent(WebView webView, int eventId, Object eventData) {
        IpChange ipChange = $ipChange;
        boolean record = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean enableT2PaintUpload = TROrangeController.enableT2PaintUpload();
            if (eventId == 9 || !(eventId == 14 || (eventId == 13 && enableT2PaintUpload))) {
                record = false;
            } else {
                record = true;
            }
            if (record) {
                try {
                    // Defaults to "0" when the map has no ts entry. A non-Map payload or a
                    // non-String ts throws before the performance log is sent. A ts that
                    // Long.parseLong rejects is logged but aborts before any monitor point is
                    // added.
                    String timestamp = "0";
                    if (((Map) eventData).containsKey("ts")) {
                        timestamp = (String) ((Map) eventData).get("ts");
                    }
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "uc_t2_time = " + timestamp);
                    Page page = this.mPageWeakReference.get();
                    App app = null;
                    if (page != null) {
                        app = page.getApp();
                    }
                    if (app != null) {
                        // The app-level point is added only when the app carries LaunchMonitorData
                        // and TRiverUrlUtils.isShop reports that it is not a shop app.
                        if (!(app == null || app.getData(LaunchMonitorData.class) == null || TRiverUrlUtils.isShop(app))) {
                            LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                            // The containsKey check keeps the first timestamp, so later qualifying
                            // events never overwrite it.
                            if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                                launchMonitorData.addPoint("uc_t2_time", Long.valueOf(Long.parseLong(timestamp)));
                            }
                        }
                        // The page-level point follows the same shop exclusion and first-value
                        // rule, using the page's own monitor data.
                        if (page != null && !TRiverUrlUtils.isShop(app)) {
                            LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(page);
                            if (pageMonitorData != null && !pageMonitorData.containsKey("uc_t2_time")) {
                                pageMonitorData.addPoint("uc_t2_time", Long.valueOf(Long.parseLong(timestamp)));
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any failure above is logged as a warning and the event is dropped without
                    // rethrowing.
                    RVLogger.w(TAG, th.getMessage());
                }
            }
        } else {
            ipChange.ipc$dispatch("onWebViewEvent.(Lcom/uc/webview/export/WebView;ILjava/lang/Object;)V", new Object[]{this, webView, new Integer(eventId), eventData});
        }
    }

    /**
     * The listeners are registered on the container before the page check, so they are in place
     * even when null is returned. Each one resolves the view by id at call time and does nothing
     * when no view is found.
     */
    @Override
    public IEmbedView getEmbedView(final EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                RVLogger.e(TAG, "getEmbedView in");
                iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAttachedToWebView() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Looks the view up by id on every callback instead of capturing the
                            // created view, so a view no longer held by the manager is simply
                            // skipped.
                            com.alibaba.ariver.engine.api.embedview.IEmbedView findViewById = WMLTRClient.this.findPageEmbedView(embedViewConfig.mObjectParam.get("id"));
                            if (findViewById != null) {
                                findViewById.onAttachedToWebView();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onAttachedToWebView.()V", new Object[]{this});
                    }

                    @Override
                    public void onDetachedFromWebView() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            com.alibaba.ariver.engine.api.embedview.IEmbedView findViewById = WMLTRClient.this.findPageEmbedView(embedViewConfig.mObjectParam.get("id"));
                            if (findViewById != null) {
                                // A detach from the WebView is relayed as onDetachedToWebView on
                                // the page-side view.
                                findViewById.onDetachedToWebView();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onDetachedFromWebView.()V", new Object[]{this});
                    }

                    @Override
                    public void onDestroy() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            com.alibaba.ariver.engine.api.embedview.IEmbedView findViewById = WMLTRClient.this.findPageEmbedView(embedViewConfig.mObjectParam.get("id"));
                            if (findViewById != null) {
                                findViewById.onDestroy();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
                    }
                });
                iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onParamChanged(String[] strArr, String[] strArr2) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            com.alibaba.ariver.engine.api.embedview.IEmbedView findViewById = WMLTRClient.this.findPageEmbedView(embedViewConfig.mObjectParam.get("id"));
                            if (findViewById != null) {
                                findViewById.onParamChanged(strArr, strArr2);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onParamChanged.([Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, strArr, strArr2});
                    }
                });
                iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onVisibilityChanged(int i) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            com.alibaba.ariver.engine.api.embedview.IEmbedView findViewById = WMLTRClient.this.findPageEmbedView(embedViewConfig.mObjectParam.get("id"));
                            if (findViewById != null) {
                                findViewById.onEmbedViewVisibilityChanged(i);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onVisibilityChanged.(I)V", new Object[]{this, new Integer(i)});
                    }
                });
                if (this.mPageWeakReference.get() == null) {
                    return null;
                }
                String id = embedViewConfig.mObjectParam.get("id");
                String type = embedViewConfig.mObjectParam.get("type");
                // Missing id or type is only logged. Creation is still attempted with those
                // values, and any failure ends in one of the null returns below.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                    RVLogger.w(TAG, "getEmbedView error params");
                }
                // Creation goes through the page context's embed view manager, which is the same
                // registry that findPageEmbedView searches.
                com.alibaba.ariver.engine.api.embedview.IEmbedView createView = this.mPageWeakReference.get().getPageContext().getEmbedViewManager().createView(id, type);
                if (createView == null) {
                    RVLogger.e(TAG, "Create iEmbedView fail");
                    return null;
                }
                // Records the id of the created view in the page's scene params under embedViewId.
                this.mPageWeakReference.get().getSceneParams().putString("embedViewId", id);
                // The wrapper pairs the native view with the page-side view and the config. The
                // native view is sized from the config's width and height and receives the
                // config's numeric embed id as a string.
                return new UCEmbedViewWrapper(createView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam), createView, embedViewConfig);
            } catch (Exception e) {
                // Any exception during listener setup or creation is logged, and null is returned
                // instead of passing the error on to the WebView.
                RVLogger.e(TAG, "getEmbedView exception:", e);
                return null;
            }
        } else {
            return (IEmbedView) ipChange.ipc$dispatch("getEmbedView.(Lcom/uc/webview/export/extension/EmbedViewConfig;Lcom/uc/webview/export/extension/IEmbedViewContainer;)Lcom/uc/webview/export/extension/IEmbedView;", new Object[]{this, embedViewConfig, iEmbedViewContainer});
        }
    }

    // Looks up the page's embed view by id; returns null when the page is gone.
    private com.alibaba.ariver.engine.api.embedview.IEmbedView findPageEmbedView(String id) {
        Page page = this.mPageWeakReference.get();
        if (page == null) {
            return null;
        }
        return page.getPageContext().getEmbedViewManager().findViewById(id);
    }

    // Instant-reload hook: this class exposes no superclass calls, so every lookup fails.
    public static Object ipc$super(WMLTRClient client, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/triver_render/render/WMLTRClient"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
