/*
 * Builds an AMap PolylineOptions through IPolylineOptions. Each setter writes into the
 * PolylineOptions created by the constructor and returns this for chaining, as in
 * add(a).addAll(list).width(w).color(c). Points accumulate across add and addAll in call order.
 * Styling calls (width, color, colorValues, dotted line, texture, z-index) are forwarded
 * unchanged. Each method first defers to the static $ipChange dispatcher when set, casting its
 * result to IPolylineOptions.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptionsImpl extends AMap3DSDKNode<PolylineOptions> implements IPolylineOptions<PolylineOptions> {
    public static transient volatile IpChange $ipChange;

    /**
     * Creates the PolylineOptions that every setter writes into. The setters call mSDKNode with no
     * null check and depend on it.
     */
    public PolylineOptionsImpl() {
        super(new PolylineOptions());
    }

    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("width.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, Float.valueOf(width)});
        }
        // The width is forwarded as given, with no range check here.
        this.mSDKNode.width(width);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor bitmapDescriptor) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("setCustomTexture.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/IBitmapDescriptor;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, bitmapDescriptor});
        }
        // A null descriptor, or one that does not wrap an AMap BitmapDescriptor, is skipped, and
        // the builder is still returned.
        if (bitmapDescriptor != null) {
            Object bdObj = bitmapDescriptor.getSDKNode();
            if (bdObj instanceof BitmapDescriptor) {
                this.mSDKNode.setCustomTexture((BitmapDescriptor) bdObj);
            }
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colorValues) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("colorValues.(Ljava/util/List;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, colorValues});
        }
        // The list is handed to PolylineOptions as is, without copying, conversion or a null
        // check.
        this.mSDKNode.colorValues(colorValues);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> color(int color) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("color.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, Integer.valueOf(color)});
        }
        // The single color int goes straight to the SDK builder.
        this.mSDKNode.color(color);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setDottedLine(boolean dottedLine) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("setDottedLine.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, Boolean.valueOf(dottedLine)});
        }
        // Forwards the flag; the dispatcher gets it boxed with Boolean.valueOf.
        this.mSDKNode.setDottedLine(dottedLine);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> add(ILatLng latlng) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("add.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, latlng});
        }
        // Unlike addAll, this checks the SDK node's type, so a null point or a non-LatLng node is
        // dropped quietly.
        if (latlng != null) {
            Object latlngObj = latlng.getSDKNode();
            if (latlngObj instanceof LatLng) {
                this.mSDKNode.add((LatLng) latlngObj);
            }
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> points) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("addAll.(Ljava/util/List;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, points});
        }
        // A null list adds nothing. Elements are not type-checked and each must be non-null. After
        // add(a), a call to addAll([b, c]) leaves the points a, b, c.
        if (points != null) {
            List pointList = new ArrayList<>();
            for (ILatLng point : points) {
                pointList.add(point.getSDKNode());
            }
            this.mSDKNode.addAll(pointList);
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("zIndex.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this, Float.valueOf(zIndex)});
        }
        // The z-order float is forwarded unchanged.
        this.mSDKNode.zIndex(zIndex);
        return this;
    }

    public static Object ipc$super(PolylineOptionsImpl instance, String methodName, Object... args) {
        try {
            // Always throws InstantReloadException carrying the name, its hash and this class
            // path, whatever name is given.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/PolylineOptionsImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets checked exceptions escape undeclared.
        throw (T) thrown;
    }
}
