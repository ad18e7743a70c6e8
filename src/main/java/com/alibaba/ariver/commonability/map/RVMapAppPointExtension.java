/*
 * Hooks app start and destroy to drive H5MapPreloadManager, but only when the map embed view
 * counts as enabled. Both callbacks resolve a Context the same way, from the app's AppContext or
 * else the process context. They then ask isRVEmbedMapViewEnabled before passing the app, context
 * and appId on, while onAppCreate only logs.
 */
package com.alibaba.ariver.commonability.map;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.point.app.AppCreatePoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class RVMapAppPointExtension implements AppCreatePoint,
    AppDestroyPoint,
    AppStartPoint {

    private static final String TAG = "RVMapAppPointExtension";
    /**
     * Class name that the manifest's "map" embed view must register for the check below to pass on
     * the manifest path.
     */
    private static final String RV_EMBED_MAP_VIEW =
        "com.alibaba.ariver.commonability.map.app.RVEmbedMapView";

    @Override
    public void onAppCreate(App app) {
        RVLogger.d(TAG, "onAppCreate: " + app.getAppId());
    }

    @Override
    public void onAppStart(App app) {
        AppContext appContext = app.getAppContext();
        Context context = appContext != null ? appContext.getContext() : null;
        // Falls back to the process-wide context when the app has no AppContext or the AppContext
        // holds no Context. This way the enabled check can still test the package name.
        if (context == null) {
            context = ProcessUtils.getContext();
        }
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }
        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppStart: " + appId);

        H5MapPreloadManager.INSTANCE.onH5ApplicationCreated(app, context, appId);
    }

    @Override
    public void onAppDestroy(App app) {
        AppContext appContext = app.getAppContext();
        Context context = appContext != null ? appContext.getContext() : null;
        if (context == null) {
            context = ProcessUtils.getContext();
        }
        // Uses the same check as onAppStart, so destroy reaches the preload manager in the same
        // cases that start does, as long as the manifest and package name are unchanged.
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }
        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppDestroy: " + appId);
        H5MapPreloadManager.INSTANCE.onH5ApplicationDestroyed(app, context, appId);
    }

    /**
     * Returns true when the project manifest maps the "map" embed view to RV_EMBED_MAP_VIEW.
     * Otherwise it returns true only when the context's package name equals the fixed host
     * package. A null manifest, a missing entry or a null context gives false unless the other
     * test passes; an entry naming some other class under "map" still returns true inside that
     * host package.
     */
    public boolean isRVEmbedMapViewEnabled(Context context) {
        RVManifest manifest = RVInitializer.getProjectManifest();
        if (null != manifest) {
            Map<String, EmbedViewMetaInfo> embedViews = manifest.getEmbedViews();
            EmbedViewMetaInfo embedViewMetaInfo = embedViews != null ? embedViews.get("map") : null;
            if (embedViewMetaInfo != null && RV_EMBED_MAP_VIEW.equals(
                embedViewMetaInfo.clazzName)) {
                return true;
            }
        }
        if (null != context) {
            return "com.eg.android.AlipayGphone"
                .equals(context.getPackageName());
        }
        return false;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
