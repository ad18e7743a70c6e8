/*
 * Wraps an SDK LatLng as an ILatLng, built either around an existing SDK point or from raw
 * latitude and longitude. The two getters read the wrapped point's fields, fall back to 0 when no
 * point is wrapped, and defer to the $ipChange hook when it is set.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LatLngImpl extends AMap3DSDKNode<LatLng> implements ILatLng<LatLng> {

    /**
     * ipChange
     */
    public static transient volatile IpChange $ipChange;

    public LatLngImpl(LatLng point) {
        super(point);
    }

    public LatLngImpl(double lat, double lng) {
        super(new LatLng(lat, lng));
    }

    @Override
    public double latitude() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The hook returns an Object, so the result is cast to Number and unboxed; a
            // non-numeric result fails with ClassCastException.
            return ((Number) ipChange.ipc$dispatch("latitude.()D", new Object[]{this})).doubleValue();
        }
        // With a null point this yields 0.0, the same as a real point on the equator, so callers
        // cannot tell the two apart from this value alone.
        return mSDKNode != null ? mSDKNode.latitude : 0;
    }

    @Override
    public double longitude() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("longitude.()D", new Object[]{this})).doubleValue();
        }
        return mSDKNode != null ? mSDKNode.longitude : 0;
    }

    // Super-call dispatcher for hot reload; no super methods are routed, so every name is rejected
    public static Object ipc$super(LatLngImpl instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/LatLngImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
