/*
 * Wraps a polygon already placed on the map by an SDK. Callers can remove it, toggle and read its
 * visibility, replace its outline points, and change its stroke, fill and z-order. The IPolygon is
 * handed to the superclass and then used through mSDKNode. The constructor only logs when that
 * node is null, and each later call checks it and either does nothing or returns false. Points
 * cross the boundary as RVLatLng lists that are unwrapped to ILatLng one by one. With $ipChange
 * set, calls go to the hook instead.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class RVPolygon extends RVMapSDKNode<IPolygon> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVPolygon";

    /**
     * Logs rather than throwing, so a polygon built from a null SDK object still exists and all of
     * its methods become no-ops.
     */
    public RVPolygon(IPolygon polygon) {
        super(polygon, polygon);
        if (this.mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * The wrapper keeps its node reference after removal, so later calls on it are still forwarded
     * to the same SDK object.
     */
    public void remove() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("remove.()V", new Object[]{this});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.remove();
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
     * Returns false both when the polygon is hidden and when there is no node, so callers cannot
     * tell those two cases apart from this value.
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
     * A null list is ignored, while an empty list is forwarded as an empty ILatLng list. Each
     * element's getSDKNode is called, so the list must hold no null entries. For example, [P1, P2]
     * in gives a two-item ILatLng list with the same order.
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
                // The SDK receives a new list, so later edits to the caller's list do not reach
                // it.
                this.mSDKNode.setPoints(sdkPoints);
            }
        }
    }

    /**
     * The float width is forwarded unchanged; no range check is done here.
     */
    public void setStrokeWidth(float width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setStrokeWidth.(F)V", new Object[]{this, new Float(width)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.setStrokeWidth(width);
        }
    }

    public void setStrokeColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setStrokeColor.(I)V", new Object[]{this, new Integer(color)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.setStrokeColor(color);
        }
    }

    public void setFillColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFillColor.(I)V", new Object[]{this, new Integer(color)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.setFillColor(color);
        }
    }

    /**
     * Forwarded unchecked; how this value orders the polygon against other overlays is left to the
     * SDK.
     */
    public void setZIndex(float zIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setZIndex.(F)V", new Object[]{this, new Float(zIndex)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.setZIndex(zIndex);
        }
    }

    // Hot-patch hook for super calls; no super method is dispatchable here, so it always fails.
    public static Object ipc$super(RVPolygon polygon, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVPolygon"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
