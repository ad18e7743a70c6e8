/*
 * Wraps a polyline options object made by the map SDK factory that matches the given context, and
 * offers fluent setters that pass each value on to it. Every setter first checks that a wrapped
 * node exists and returns this either way, so a chain of calls still runs when no SDK object could
 * be made. Points given as RVLatLng are unwrapped into their SDK nodes before they are forwarded.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolylineOptions extends RVMapSDKNode<IPolylineOptions> {

    private static final String TAG = "RVPolylineOptions";

    /**
     * Picks the SDK factory for this context from MapSDKManager; with a null context it logs a
     * warning and returns before asking for any factory.
     */
    public RVPolylineOptions(MapSDKContext context) {
        super(context);

        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);

        // A missing factory sets the node to null, which turns every later setter into a no-op.
        mSDKNode = factory != null ? factory.newPolylineOptions() : null;
    }

    public RVPolylineOptions width(float width) {
        if (mSDKNode != null) {
            mSDKNode.width(width);
        }
        return this;
    }

    /**
     * A null descriptor makes no call at all, and a non-null one is unwrapped into its SDK bitmap
     * node first.
     */
    public RVPolylineOptions setCustomTexture(RVBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.setCustomTexture(descriptor.getSDKNode());
        }
        return this;
    }

    /**
     * The list goes to the SDK exactly as given, and that includes a null list.
     */
    public RVPolylineOptions colorValues(List<Integer> colors) {
        if (mSDKNode != null) {
            mSDKNode.colorValues(colors);
        }
        return this;
    }

    public RVPolylineOptions color(int color) {
        if (mSDKNode != null) {
            mSDKNode.color(color);
        }
        return this;
    }

    public RVPolylineOptions setDottedLine(boolean dottedLine) {
        if (mSDKNode != null) {
            mSDKNode.setDottedLine(dottedLine);
        }
        return this;
    }

    /**
     * A null point is skipped, so nothing is added for it.
     */
    public RVPolylineOptions add(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            mSDKNode.add(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * Null entries are dropped while the SDK list is built: for example, [a, null, b] forwards two
     * points. A null list makes no call, and an empty list forwards an empty list.
     */
    public RVPolylineOptions addAll(List<RVLatLng> list) {
        if (mSDKNode != null && list != null) {
            List<ILatLng> sdkList = new ArrayList<>();
            for (RVLatLng rvLatLng : list) {
                if (rvLatLng != null) {
                    sdkList.add(rvLatLng.getSDKNode());
                }
            }
            mSDKNode.addAll(sdkList);
        }
        return this;
    }

    public RVPolylineOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

}
