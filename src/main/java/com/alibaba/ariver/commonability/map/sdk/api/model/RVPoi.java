/*
 * Read-only wrapper around an IPoi from the map SDK that exposes its name, id, coordinate and
 * describeContents value. The IPoi passed in is given to the superclass constructor as both
 * arguments and read back through the inherited mSDKNode. Each getter returns null, or 0 for
 * describeContents, when that node is null. Coordinates are rewrapped as RVLatLng so callers stay
 * on the RV model types. When $ipChange is set, each getter returns the hook's result instead.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVPoi extends RVMapSDKNode<IPoi> {
    public static transient volatile IpChange $ipChange;

    /**
     * No null check or logging here, unlike the other wrappers, so a missing node only shows up as
     * null or 0 from the getters.
     */
    public RVPoi(IPoi poi) {
        super(poi, poi);
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        } else if (this.mSDKNode != null) {
            return this.mSDKNode.getName();
        } else {
            return null;
        }
    }

    /**
     * Builds a new RVLatLng around the SDK's ILatLng on every call, so two calls return different
     * wrapper objects. The result is null when there is no node or the SDK has no coordinate.
     */
    public RVLatLng getCoordinate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RVLatLng) ipChange.ipc$dispatch("getCoordinate.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;", new Object[]{this});
        } else if (this.mSDKNode != null) {
            ILatLng latLng = this.mSDKNode.getCoordinate();
            if (latLng != null) {
                return new RVLatLng(latLng);
            }
            return null;
        } else {
            return null;
        }
    }

    public String getPoiId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPoiId.()Ljava/lang/String;", new Object[]{this});
        } else if (this.mSDKNode != null) {
            return this.mSDKNode.getPoiId();
        } else {
            return null;
        }
    }

    /**
     * Returns the SDK node's value directly, or 0 when there is no node.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook must return a Number, because its result is unboxed with intValue.
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        } else if (this.mSDKNode != null) {
            return this.mSDKNode.describeContents();
        } else {
            return 0;
        }
    }

    // Hot-patch hook for super calls; no super method is dispatchable here, so it always fails.
    public static Object ipc$super(RVPoi poi, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVPoi"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
