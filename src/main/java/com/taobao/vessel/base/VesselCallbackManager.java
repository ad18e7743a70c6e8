package com.taobao.vessel.base;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.vessel.callback.VesselViewCallback;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows which container view a web view or weex instance belongs to, so that a page's call to the
 * container (the vessel bridge) reaches that view's VesselViewCallback. The engines are held
 * weakly; remove drops one when its view goes.
 */
public class VesselCallbackManager {
    private static final VesselCallbackManager sInstance = new VesselCallbackManager();

    private final Map<Object, VesselBaseView> mViews = new WeakHashMap<>();

    public static VesselCallbackManager getInstance() {
        return sInstance;
    }

    public synchronized void bindCallbackAndView(WVUCWebView webView, VesselBaseView view) {
        if (webView != null) {
            mViews.put(webView, view);
        }
    }

    public synchronized void bindCallbackAndView(WXSDKInstance instance, VesselBaseView view) {
        if (instance != null) {
            mViews.put(instance, view);
        }
    }

    public synchronized void remove(WVUCWebView webView) {
        mViews.remove(webView);
    }

    public synchronized void remove(WXSDKInstance instance) {
        mViews.remove(instance);
    }

    /**
     * Hands the page's call (params) to the callback of the view bound to engine; a call from an
     * engine no view is bound to, or to a view without callback, is dropped.
     */
    public void notifyCallback(Object engine, Map<String, Object> params, ResultCallback callback) {
        VesselBaseView view;
        synchronized (this) {
            view = engine == null ? null : mViews.get(engine);
        }
        VesselViewCallback viewCallback = view == null ? null : view.getVesselViewCallback();
        if (viewCallback != null) {
            viewCallback.viewCall(params, callback);
        }
    }
}
