/*
 * Wraps an AMap VisibleRegion behind the IVisibleRegion interface and exposes only its
 * latitude/longitude bounds, converting them to the interface type on each request.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.VisibleRegion;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class VisibleRegionImpl extends AMap3DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
    public static transient volatile IpChange $ipChange;

    /**
     * Like the other nodes, every call ends by throwing an unchecked InstantReloadException, or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(VisibleRegionImpl visibleRegionImpl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/VisibleRegionImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The region is handed to the AMap3DSDKNode base. Null is not rejected here, and latLngBounds
     * tolerates it.
     */
    public VisibleRegionImpl(VisibleRegion visibleRegion) {
        super(visibleRegion);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ILatLngBounds) ipChange.ipc$dispatch("latLngBounds.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds;", new Object[]{this});
        }
        VisibleRegion visibleRegion = this.mSDKNode;
        // Returns null rather than throwing when either the wrapped region or its latLngBounds
        // field is null.
        if (visibleRegion == null || visibleRegion.latLngBounds == null) {
            return null;
        }
        // Each call builds a new LatLngBoundsImpl around the current bounds, so two calls return
        // distinct wrapper objects.
        return new LatLngBoundsImpl(this.mSDKNode.latLngBounds);
    }
}
