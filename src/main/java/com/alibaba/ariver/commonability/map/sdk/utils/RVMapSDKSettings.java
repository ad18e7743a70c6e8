/*
 * Holds process-wide map SDK state in one shared instance: a selected SDK that callers set, read
 * and clear, plus two lazily computed flags. Each flag is cached as -1 for not yet checked, 1 for
 * true and 0 for false. The web-SDK flag reads a config switch once, and the Mapbox flag probes
 * for a class by name once. A failure during the first check caches 0, so it is not retried. The
 * fields have no locking, so concurrent first calls may each do the check.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMapSDKSettings {
    /**
     * When non-null, every method passes its call to this object's ipc$dispatch, with a signature
     * string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String CLASS_MAP_BOX = "com.autonavi.mapboxsdk.Mapbox";
    /**
     * Only instance: the constructor is private, so all state is shared through this field.
     */
    public static RVMapSDKSettings INSTANCE = new RVMapSDKSettings();
    /**
     * -1 means the class has not been probed yet; after the first probe it stays 1 or 0 for the
     * life of the process.
     */
    private int mMapBoxExists = -1;
    private MapSDKContext.MapSDK mCurrentSDK;
    private int mWebMapSDKEnabled = -1;

    private RVMapSDKSettings() {
    }

    public MapSDKContext.MapSDK getCurrentSDK() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MapSDKContext.MapSDK) change.ipc$dispatch("getCurrentSDK.()Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext$MapSDK;", new Object[]{this});
        }
        return this.mCurrentSDK;
    }

    public void setCurrentSDK(MapSDKContext.MapSDK mapSDK) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCurrentSDK.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext$MapSDK;)V", new Object[]{this, mapSDK});
        } else {
            this.mCurrentSDK = mapSDK;
        }
    }

    public void clearCurrentSDK() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("clearCurrentSDK.()V", new Object[]{this});
        } else {
            this.mCurrentSDK = null;
        }
    }

    public boolean isWebSdkEnabled() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isWebSdkEnabled.()Z", new Object[]{this})).booleanValue();
        }
        // Only the first call reads the config; later calls reuse the cached 1 or 0.
        if (this.mWebMapSDKEnabled == -1) {
            try {
                this.mWebMapSDKEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_web_sdk_enable", false) ? 1 : 0;
            } catch (Throwable e) {
                // A failing config read counts as disabled and is cached, so a later call does not
                // retry it.
                this.mWebMapSDKEnabled = 0;
            }
        }
        if (this.mWebMapSDKEnabled == 1) {
            return true;
        }
        return false;
    }

    public boolean isMapBoxExists() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isMapBoxExists.()Z", new Object[]{this})).booleanValue();
        }
        // Example: on the first call state is -1 and Class.forName succeeds, so the field becomes
        // 1 and the check below returns true; a later call sees 1 and returns early. A cached 0
        // skips both branches and returns false.
        int state = this.mMapBoxExists;
        if (state == -1) {
            try {
                Class.forName(CLASS_MAP_BOX);
                this.mMapBoxExists = 1;
            } catch (Throwable e) {
                this.mMapBoxExists = 0;
            }
        } else if (state == 1) {
            return true;
        }
        if (this.mMapBoxExists == 1) {
            return true;
        }
        return false;
    }
}
