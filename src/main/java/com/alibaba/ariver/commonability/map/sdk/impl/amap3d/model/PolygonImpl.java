/*
 * Wraps an AMap Polygon behind IPolygon, forwarding removal, visibility, vertices, stroke, fill
 * and z-order to it. Each method first checks the static $ipChange dispatcher. If it is set, the
 * method sends a name-plus-JVM-descriptor key such as setZIndex.(F)V, boxes any primitive argument
 * and skips the local body. Otherwise each call is a no-op, or returns false, when no Polygon is
 * wrapped. setPoints is the only method that converts data, unwrapping each ILatLng into its SDK
 * object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Polygon;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends AMap3DSDKNode<Polygon> implements IPolygon<Polygon> {
    public static transient volatile IpChange $ipChange;

    public PolygonImpl(Polygon SDKNode) {
        super(SDKNode);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("remove.()V", new Object[]{this});
            // Returning here means the wrapped Polygon is not touched when the dispatcher handles
            // the call.
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.remove();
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
            // The dispatcher's boxed Boolean is unboxed on return.
            return (Boolean) change.ipc$dispatch("isVisible.()Z", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        // Without a wrapped Polygon, it reports not visible.
        return false;
    }

    @Override
    public void setPoints(List<ILatLng> iPointList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPoints.(Ljava/util/List;)V", new Object[]{this, iPointList});
            return;
        }
        // A null list leaves the current vertices unchanged instead of clearing them.
        if (iPointList == null) {
            return;
        }
        if (mSDKNode != null) {
            // A raw list, because getSDKNode() results are collected without a type check. Every
            // element must be non-null and wrap an AMap LatLng. Order is kept, so [a, b, c]
            // becomes vertices a, b, c.
            List pointList = new ArrayList<>();
            for (ILatLng point : iPointList) {
                pointList.add(point.getSDKNode());
            }
            mSDKNode.setPoints(pointList);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setStrokeWidth.(F)V", new Object[]{this, Float.valueOf(strokeWidth)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        IpChange change = $ipChange;
        if (change != null) {
            // The int color is boxed only for the dispatcher and otherwise forwarded as given.
            change.ipc$dispatch("setStrokeColor.(I)V", new Object[]{this, Integer.valueOf(strokeColor)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setFillColor.(I)V", new Object[]{this, Integer.valueOf(fillColor)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setZIndex.(F)V", new Object[]{this, Float.valueOf(zIndex)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

    public static Object ipc$super(PolygonImpl instance, String methodName, Object... args) {
        try {
            // Always throws: whatever name is passed, the result is an InstantReloadException
            // carrying the name, its hash and this class path, rethrown unchanged by rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/PolygonImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets checked exceptions pass through undeclared.
        throw (T) thrown;
    }
}
