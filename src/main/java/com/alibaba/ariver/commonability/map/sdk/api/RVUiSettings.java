/*
 * Wraps an SDK UI-settings object and forwards map control and gesture toggles to it. Each setter
 * does nothing when the wrapped node is null, and each getter reports false in that case. A
 * missing SDK node therefore turns the whole object into a silent no-op.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVUiSettings extends RVMapSDKNode<IUiSettings> {
    
    private static final String TAG = "RVUiSettings";
    
    /**
     * A null settings object is accepted and only logged.
     */
    public RVUiSettings(IUiSettings uiSettings) {
        super(uiSettings, uiSettings);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }
    
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }
    
    public void setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enabled);
        }
    }
    
    public void setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }
    }
    
    public void setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enabled);
        }
    }
    
    /**
     * No setter caches its value here; the is* getters query the SDK node each time they are
     * called.
     */
    public void setZoomInByScreenCenter(boolean position) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(position);
        }
    }
    
    /**
     * The int is passed through without any range check.
     */
    public void setLogoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(logoPosition);
        }
    }
    
    public void setRotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }
    
    public void setTiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }
    
    public void setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }
    
    public void setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }
    
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(enabled);
        }
    }
    
    /**
     * Sent as a single call; whether it overrides the individual gesture flags set above is left
     * to the SDK.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }
    
    /**
     * Both rates reach the SDK exactly as given, with no validation or scaling here.
     */
    public void setLogoCenter(int logoCenterRateX, int logoCenterRateY) {
        if (mSDKNode != null) {
            mSDKNode.setLogoCenter(logoCenterRateX, logoCenterRateY);
        }
    }
    
    /**
     * The short-circuit keeps a null node from being dereferenced and yields false.
     */
    public boolean isScaleControlsEnabled() {
        return mSDKNode != null && mSDKNode.isScaleControlsEnabled();
    }
    
    public boolean isZoomControlsEnabled() {
        return mSDKNode != null && mSDKNode.isZoomControlsEnabled();
    }
    
    public boolean isCompassEnabled() {
        return mSDKNode != null && mSDKNode.isCompassEnabled();
    }
    
    public boolean isMyLocationButtonEnabled() {
        return mSDKNode != null && mSDKNode.isMyLocationButtonEnabled();
    }
}
