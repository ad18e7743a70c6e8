/*
 * Wraps a polyline already on the map. Callers can remove it, read and replace its points, toggle
 * its visibility and set a custom texture. The IPolyline goes to the superclass and is used
 * through mSDKNode. The constructor logs when that node is null, and later calls then do nothing
 * or return an empty list or false. getPoints and setPoints convert between RVLatLng and the SDK's
 * ILatLng, keeping list order. With $ipChange set, calls go to the hook instead.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class RVPolyline extends RVMapSDKNode<IPolyline> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVPolyline";

    /**
     * Logs instead of throwing, so a polyline built from a null SDK object still exists and all of
     * its methods become no-ops.
     */
    public RVPolyline(IPolyline polyline) {
        super(polyline, polyline);
        if (this.mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("remove.()V", new Object[]{this});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.remove();
        }
    }

    /**
     * Without the hook, the result is a new list and never null. It is empty when there is no node
     * or the SDK returns null, and null SDK points are dropped. For example, SDK points [A, null,
     * B] give two RVLatLng that wrap A and B. Editing the returned list does not change the line;
     * setPoints must be used for that.
     */
    public List<RVLatLng> getPoints() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // This is a raw List cast, so the hook must return RVLatLng items for the caller's
            // generic type to hold.
            return (List) ipChange.ipc$dispatch("getPoints.()Ljava/util/List;", new Object[]{this});
        }
        List<RVLatLng> rvLatLngList = new ArrayList<>();
        if (this.mSDKNode != null) {
            List<ILatLng> list = this.mSDKNode.getPoints();
            if (list != null) {
                for (ILatLng latLng : list) {
                    if (latLng != null) {
                        rvLatLngList.add(new RVLatLng(latLng));
                    }
                }
            }
        }
        return rvLatLngList;
    }

    /**
     * Unlike getPoints, null entries are not filtered here: each element's getSDKNode is called,
     * so the list must hold none. A null list is ignored, and an empty list is forwarded as an
     * empty list.
     */
    public void setPoints(List<RVLatLng> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setPoints.(Ljava/util/List;)V", new Object[]{this, list});
        } else if (list != null) {
            if (this.mSDKNode != null) {
                List<ILatLng> sdkPoints = new ArrayList<>();
                for (RVLatLng rvLatLng : list) {
                    sdkPoints.add(rvLatLng.getSDKNode());
                }
                this.mSDKNode.setPoints(sdkPoints);
            }
        }
    }

    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setVisible.(Z)V", new Object[]{this, new Boolean(visible)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.setVisible(visible);
        }
    }

    /**
     * Returns false both when the line is hidden and when there is no node.
     */
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isVisible.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return this.mSDKNode.isVisible();
        } else {
            return false;
        }
    }

    /**
     * Passes the descriptor's SDK node. A null descriptor is ignored, so this method never
     * forwards null to the SDK.
     */
    public void setCustomTexture(RVBitmapDescriptor bitmapDescriptor) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCustomTexture.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVBitmapDescriptor;)V", new Object[]{this, bitmapDescriptor});
        } else if (this.mSDKNode != null && bitmapDescriptor != null) {
            this.mSDKNode.setCustomTexture(bitmapDescriptor.getSDKNode());
        }
    }

    // Hot-patch hook for super calls; no super method is dispatchable here, so it always fails.
    public static Object ipc$super(RVPolyline polyline, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVPolyline"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
