/*
 * Shows route plans on an embedded map by handing work to a lazily created RouteSearchHelper.
 * showRoute creates or reuses the helper, gives it the current context, map, request and callback,
 * then asks it to draw. clearRoute erases the route, drops the helper and reports success.
 * restoreRoute and onCreate act only while a helper exists. Each method first checks $ipChange
 * and, when it is set, forwards its signature and arguments there instead of running its own body.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * map
 * 路线规划
 */
public class RouteSearchController extends H5MapController {

    public static transient volatile IpChange $ipChange;
    /**
     * Null until the first showRoute with a non-null context, and set back to null by clearRoute,
     * so every use is null-checked.
     */
    public RouteSearchHelper mRouteSearchHelper;

    public RouteSearchController(H5MapContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        if (mRouteSearchHelper != null) {
            // Rebinds the existing helper to the current context and map, passing null for both
            // the request and the callback.
            mRouteSearchHelper.setEnv(mMapContainer.getContext(), mMapContainer.getMap(), null, null);
        }
    }

    public void showRoute(final JSONObject jsonObject, final H5JsCallback jsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showRoute.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, jsonObject, jsCallback});
            return;
        }
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "showRoute " + jsonObject.toJSONString());
        }
        try {
            final Context context = mMapContainer.getContext();
            // With a null context nothing is drawn and jsCallback is never answered.
            if (context != null) {
                // A later showRoute reuses this helper and only replaces its environment.
                if (mRouteSearchHelper == null) {
                    mRouteSearchHelper = new RouteSearchHelper(mMapContainer);
                }
                mRouteSearchHelper.setEnv(context, mMapContainer.getMap(), jsonObject, jsCallback);
                mRouteSearchHelper.showRoute();
            }
        } catch (Exception e) {
            // Exceptions from the helper are logged and swallowed, and jsCallback is not called
            // here.
            RVLogger.e("RVEmbedMapView", "showRoute error ", e);
        }
    }

    public void clearRoute(final H5JsCallback jsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearRoute.(Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, jsCallback});
            return;
        }
        if (mRouteSearchHelper != null) {
            mRouteSearchHelper.clearRoute();
            if (jsCallback != null) {
                mRouteSearchHelper.setEnv(null, null, null, jsCallback);
            }
            mRouteSearchHelper = null;
        }
        // Success is sent even when no helper existed, so a second clearRoute still reports
        // success.
        if (jsCallback != null) {
            jsCallback.sendSuccess();
        }
    }


    public void restoreRoute() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restoreRoute.()V", new Object[]{this});
        } else if (mRouteSearchHelper != null) {
            // Does nothing after clearRoute or before any showRoute, because the helper is null
            // then.
            mRouteSearchHelper.restoreRoute();
        }
    }

    public static Object ipc$super(RouteSearchController controller, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // No signature is matched here, so every call ends in this exception, which rethrow$
            // passes on unchecked.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/ariver/commonability/map/app/core/controller/RouteSearchController"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the throwable leaves unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
