/*
 * Adapts an AMap Poi to the IPoi interface. Each accessor first hands the call to the static
 * $ipChange dispatcher when one is set. Otherwise it reads the wrapped Poi, and returns null (or
 * 0) when none is wrapped. getCoordinate converts the SDK LatLng into a LatLngImpl, so callers
 * only ever see ILatLng.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PoiImpl extends AMap3DSDKNode<Poi> implements IPoi<Poi> {
    /**
     * Shared by every instance. When non-null, each method passes its name-and-descriptor key and
     * its arguments to it and returns that result without running the local body.
     */
    public static transient volatile IpChange $ipChange;

    public PoiImpl(Poi SDKNode) {
        super(SDKNode);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.getName();
        }
        return null;
    }

    @Override
    public ILatLng getCoordinate() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ILatLng) change.ipc$dispatch("getCoordinate.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;",
                    new Object[]{this});
        }
        if (mSDKNode != null) {
            LatLng latLng = mSDKNode.getCoordinate();
            // A null SDK coordinate gives null rather than a wrapper around null. Each non-null
            // call builds a new LatLngImpl.
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public String getPoiId() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getPoiId.()Ljava/lang/String;", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.getPoiId();
        }
        return null;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (change != null) {
            // Cast through Number, so any boxed numeric result from the dispatcher becomes an int.
            return ((Number) change.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        if (mSDKNode != null) {
            return mSDKNode.describeContents();
        }
        return 0;
    }

    public static Object ipc$super(PoiImpl instance, String methodName, Object... args) {
        try {
            // The hash value is discarded. Any name ends in the InstantReloadException below, and
            // a null name throws here instead; rethrow$ passes on either throwable.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/PoiImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable propagates unchanged.
        // The return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
