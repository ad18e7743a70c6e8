/*
 * Wraps an AMap Polyline behind IPolyline. Each call goes to the static $ipChange dispatcher when
 * one is set, and otherwise to the wrapped Polyline when there is one. Point data crosses the
 * boundary both ways. getPoints wraps each SDK LatLng in a new LatLngImpl. setPoints unwraps each
 * ILatLng through getSDKNode(). setCustomTexture accepts a descriptor only when it wraps an AMap
 * BitmapDescriptor.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends AMap3DSDKNode<Polyline> implements IPolyline<Polyline> {
    public static transient volatile IpChange $ipChange;

    public PolylineImpl(Polyline mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("remove.()V", new Object[]{this});
            // The dispatcher's handling replaces the local removal entirely.
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public List<ILatLng> getPoints() {
        IpChange change = $ipChange;
        if (change != null) {
            return (List) change.ipc$dispatch("getPoints.()Ljava/util/List;", new Object[]{this});
        }
        // Built fresh on every call and never null. The list is empty when no Polyline is wrapped
        // or the SDK reports null points.
        List<ILatLng> pointList = new ArrayList<>();
        if (mSDKNode != null) {
            List<LatLng> latLngList = mSDKNode.getPoints();
            if (latLngList != null) {
                for (LatLng latLng : latLngList) {
                    // Null SDK entries are dropped, so [p1, null, p2] yields two wrappers, and
                    // indexes can shift relative to the SDK list.
                    if (latLng != null) {
                        pointList.add(new LatLngImpl(latLng));
                    }
                }
            }
        }
        return pointList;
    }

    @Override
    public void setPoints(List<ILatLng> iPointList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPoints.(Ljava/util/List;)V", new Object[]{this, iPointList});
            return;
        }
        // Both a missing Polyline and a null list leave the line unchanged.
        if (mSDKNode != null) {
            if (iPointList != null) {
                // A raw list, because elements are not type-checked. Each point must be non-null
                // and wrap an AMap LatLng, and list order becomes drawing order.
                List pointList = new ArrayList<>();
                for (ILatLng point : iPointList) {
                    pointList.add(point.getSDKNode());
                }
                mSDKNode.setPoints(pointList);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setVisible.(Z)V", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        IpChange change = $ipChange;
        if (change != null) {
            // The boxed Boolean from the dispatcher is unboxed on return.
            return (Boolean) change.ipc$dispatch("isVisible.()Z", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        // Without a wrapped Polyline, it reports not visible.
        return false;
    }

    @Override
    public void setCustomTexture(IBitmapDescriptor bd) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCustomTexture.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/IBitmapDescriptor;)V",
                    new Object[]{this, bd});
            return;
        }
        // A null descriptor, or one whose SDK node is not a BitmapDescriptor, leaves the current
        // texture in place.
        if (mSDKNode != null && bd != null) {
            Object bitmapDescriptorObj = bd.getSDKNode();
            if (bitmapDescriptorObj instanceof BitmapDescriptor) {
                mSDKNode.setCustomTexture((BitmapDescriptor) bitmapDescriptorObj);
            }
        }
    }

    public static Object ipc$super(PolylineImpl instance, String methodName, Object... args) {
        try {
            // Always throws InstantReloadException for any method name, rethrown unchanged by
            // rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/PolylineImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the throwable keeps its original type.
        throw (T) thrown;
    }
}
