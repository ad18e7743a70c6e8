/*
 * Builds an AMap PolygonOptions through the IPolygonOptions interface. Each setter writes into the
 * PolygonOptions created by the constructor and returns this, so calls chain, as in
 * add(a).add(b).fillColor(c). Vertices accumulate in the order add is called. Each method first
 * defers to the static $ipChange dispatcher when it is set, returning the dispatcher's result cast
 * to IPolygonOptions.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PolygonOptionsImpl extends AMap3DSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {
    public static transient volatile IpChange $ipChange;

    /**
     * Supplies a fresh PolygonOptions. The setters below call mSDKNode with no null check and rely
     * on this object being present.
     */
    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng latlng) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolygonOptions) change.ipc$dispatch("add.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolygonOptions;",
                    new Object[]{this, latlng});
        }
        // A null point, or one whose SDK node is not an AMap LatLng, is skipped silently, and the
        // builder is still returned for chaining.
        if (latlng != null) {
            Object latlngObj = latlng.getSDKNode();
            if (latlngObj instanceof LatLng) {
                this.mSDKNode.add((LatLng) latlngObj);
            }
        }
        // Returning this rather than the SDK builder keeps chained calls on the IPolygonOptions
        // interface.
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int fillColor) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolygonOptions) change.ipc$dispatch("fillColor.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolygonOptions;",
                    new Object[]{this, Integer.valueOf(fillColor)});
        }
        // Color ints are forwarded as given, without any range check here.
        this.mSDKNode.fillColor(fillColor);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int strokeColor) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolygonOptions) change.ipc$dispatch("strokeColor.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolygonOptions;",
                    new Object[]{this, Integer.valueOf(strokeColor)});
        }
        this.mSDKNode.strokeColor(strokeColor);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float strokeWidth) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolygonOptions) change.ipc$dispatch("strokeWidth.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolygonOptions;",
                    new Object[]{this, Float.valueOf(strokeWidth)});
        }
        // The width float reaches PolygonOptions unchanged.
        this.mSDKNode.strokeWidth(strokeWidth);
        return this;
    }

    public static Object ipc$super(PolygonOptionsImpl instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always throws, so no method name is ever matched. The message carries the name, its
            // hash and this class path.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/PolygonOptionsImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets any throwable, checked or not, leave undeclared.
        throw (T) thrown;
    }
}
