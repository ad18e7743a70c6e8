/*
 * Represents a latitude/longitude point, either by wrapping an existing SDK point or by asking the
 * map SDK factory to create one from two doubles. The getters read back from that SDK point, so
 * they return what was handed to the SDK, which for 2D SDKs is the value after the MapCompat
 * wrapping. A non-null static $ipChange takes over each call.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapCompat;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVLatLng extends RVMapSDKNode<ILatLng> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVLatLng";

    /**
     * RVLatLngBounds uses this to wrap the corner points it gets from the SDK; no null check or
     * logging is done here.
     */
    public RVLatLng(ILatLng node) {
        super(node, node);
    }

    public RVLatLng(MapSDKContext sdkContext, double latitude, double longitude) {
        super(sdkContext);
        if (null == sdkContext) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        // The factory is chosen by the mMapSDK field from the superclass, not by passing the
        // context directly as the other wrappers do.
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
        try {
            if (null != sdkFactory) {
                // When is2dMapSdk() is true, both coordinates pass through the MapCompat wrappers
                // first; otherwise they reach the factory unchanged.
                mSDKNode = sdkFactory.newLatLng(
                        is2dMapSdk() ? MapCompat.wrapCompatLatitude(latitude) : latitude,
                        is2dMapSdk() ? MapCompat.wrapCompatLongitude(longitude) : longitude);
            } else {
                mSDKNode = null;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLatitude.()D", new Object[]{this})).doubleValue();
        } else if (null != this.mSDKNode) {
            return this.mSDKNode.latitude();
        } else {
            // 0.0 is also a real latitude, so this value alone cannot tell a missing SDK point
            // from a point on the equator.
            return 0.0d;
        }
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLongitude.()D", new Object[]{this})).doubleValue();
        } else if (null != this.mSDKNode) {
            return this.mSDKNode.longitude();
        } else {
            return 0.0d;
        }
    }

    // Instant-reload super dispatch: no super method is reachable, so every name fails.
    public static Object ipc$super(RVLatLng latLng, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
