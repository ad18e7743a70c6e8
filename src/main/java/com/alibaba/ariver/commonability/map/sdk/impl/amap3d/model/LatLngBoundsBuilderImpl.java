/*
 * Wraps the SDK's LatLngBounds.Builder behind ILatLngBounds.IBuilder. include unwraps each ILatLng
 * to its SDK LatLng and adds it to the one builder this object holds, and build asks that builder
 * for the SDK bounds and wraps them in a LatLngBoundsImpl. Callers include points first and build
 * last, and both methods defer to the $ipChange hook when it is set.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LatLngBoundsBuilderImpl extends AMap3DSDKNode<LatLngBounds.Builder> implements ILatLngBounds.IBuilder<LatLngBounds.Builder> {

    /**
     * ipChange
     */
    public static transient volatile IpChange $ipChange;

    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng point) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILatLngBounds.IBuilder) ipChange.ipc$dispatch("include.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds$IBuilder;", new Object[]{this, point});
        }
        // Null points, and wrappers not backed by an SDK LatLng, are skipped silently, so they
        // never widen the bounds; returning this keeps the chain going either way.
        if (point != null) {
            Object node = point.getSDKNode();
            if (node instanceof LatLng) {
                mSDKNode.include((LatLng) node);
            }
        }
        return this;
    }

    @Override
    public ILatLngBounds build() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILatLngBounds) ipChange.ipc$dispatch("build.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds;", new Object[]{this});
        }
        // Each call wraps a new LatLngBoundsImpl around the SDK's result; null is returned only
        // when the SDK builder itself yields null.
        LatLngBounds latLngBounds = mSDKNode.build();
        if (latLngBounds != null) {
            return new LatLngBoundsImpl(latLngBounds);
        }
        return null;
    }

    // Super-call dispatcher for hot reload; no super methods are routed, so every name is rejected
    public static Object ipc$super(LatLngBoundsBuilderImpl instance, String methodName, Object... args) {
        try {
            // A null name fails here with NullPointerException; any other name reaches the
            // InstantReloadException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/LatLngBoundsBuilderImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
