/*
 * Forwards the console's debug toggle-button visibility to H5MapDebugStateManager, tagged with the
 * id of the app this extension is attached to. The app arrives through setNode as a weak
 * reference, so the extension does not keep the app alive.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.app.core.H5MapDebugStateManager;
import com.alibaba.ariver.console.ShowToggleButtonPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;

public class RVMapAppDebugButtonExtension implements ShowToggleButtonPoint, NodeAware<App> {

    private static final String TAG = "RVMapAppDebugButtonExtension";
    /**
     * Set by setNode and null until then. Its referent may be cleared once the app is collected.
     */
    private WeakReference<App> mAppRef;

    @Override
    public void showToggleButton(boolean showButton) {
        try {
            // If setNode was never called, mAppRef is null and this line throws; the catch below
            // logs that error instead of passing it on. A cleared reference yields a null appId,
            // which is still forwarded.
            App app = mAppRef.get();
            String appId = app != null ? app.getAppId() : null;
            RVLogger.d(TAG, "showToggleButton: " + appId + " " + showButton);

            H5MapDebugStateManager.INSTANCE.onDebugButtonStateChange(appId, showButton);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void setNode(WeakReference<App> appRef) {
        mAppRef = appRef;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {
        // Nothing
    }

    @Override
    public void onFinalized() {
        // Nothing
    }
}
