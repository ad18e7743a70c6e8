/*
 * Read-only wrapper around an SDK LatLngBounds that exposes its two corner points as ILatLng
 * values. Each corner getter builds a new LatLngImpl from the matching SDK field on every call. It
 * returns null when the wrapped bounds or that corner is missing, and it defers to the $ipChange
 * hook when that hook is set.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLngBounds;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LatLngBoundsImpl extends AMap3DSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {

    /**
     * ipChange
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Accepts null without complaint; the corner getters guard against it instead of the
     * constructor.
     */
    public LatLngBoundsImpl(LatLngBounds bounds) {
        super(bounds);
    }

    @Override
    public ILatLng southwest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILatLng) ipChange.ipc$dispatch("southwest.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;", new Object[]{this});
        }
        // Both checks are needed: the wrapped bounds may be null, and a present bounds may still
        // hold a null corner. Either case yields null rather than a wrapper around null.
        if (mSDKNode != null && mSDKNode.southwest != null) {
            return new LatLngImpl(mSDKNode.southwest);
        }
        return null;
    }

    @Override
    public ILatLng northeast() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILatLng) ipChange.ipc$dispatch("northeast.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;", new Object[]{this});
        }
        // Mirrors southwest. Two calls return two distinct wrappers, so compare coordinates, not
        // references.
        if (mSDKNode != null && mSDKNode.northeast != null) {
            return new LatLngImpl(mSDKNode.northeast);
        }
        return null;
    }

    // Super-call dispatcher for hot reload; no super methods are routed, so every name is rejected
    public static Object ipc$super(LatLngBoundsImpl instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/LatLngBoundsImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
