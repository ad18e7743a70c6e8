/*
 * Adapts the map SDK's GroundOverlayOptions to the IGroundOverlayOptions interface. The
 * constructor creates one SDK options object, and each setter writes its value onto it through
 * mSDKNode and then returns this, so calls can be chained. The image and bounds setters take
 * wrapper types; they unwrap them with getSDKNode and apply the value only when it is the matching
 * SDK class. Every public method first checks the static $ipChange hook and, when it is set, hands
 * the whole call to it instead of running the local body.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GroundOverlayOptionsImpl extends AMap3DSDKNode<GroundOverlayOptions> implements IGroundOverlayOptions<GroundOverlayOptions> {

    /**
     * ipChange
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Starts from a fresh SDK options object with the SDK's own defaults; nothing is set until the
     * chained setters run.
     */
    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float u, float v) {
        // Reads the volatile hook once into a local, so the test and the dispatch see the same
        // value; instanceof is false for null, so the local body runs when no hook is installed.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatch key is the method name plus its JVM descriptor, and the argument array
            // carries this followed by the boxed floats, in parameter order.
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("anchor.(FF)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, new Float(u), new Float(v)});
        }
        // Values go to the SDK without any range check here.
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("bearing.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, new Float(bearing)});
        }
        mSDKNode.bearing(bearing);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float zIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("zIndex.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, new Float(zIndex)});
        }
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> visible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("visible.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, new Boolean(visible)});
        }
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> transparency(float transparency) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("transparency.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, new Float(transparency)});
        }
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor image) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("image.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/IBitmapDescriptor;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, image});
        }
        // A null image, or a wrapper whose SDK node is not a BitmapDescriptor, is ignored without
        // error, so any image set earlier is kept.
        if (image != null) {
            Object node = image.getSDKNode();
            if (node instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor) node);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds bounds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IGroundOverlayOptions) ipChange.ipc$dispatch("positionFromBounds.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;", new Object[]{this, bounds});
        }
        // Same silent skip as image: the bounds are applied only when the wrapper holds an SDK
        // LatLngBounds.
        if (bounds != null) {
            Object node = bounds.getSDKNode();
            if (node instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds) node);
            }
        }
        return this;
    }

    // Super-call dispatcher for hot reload; no super methods are routed, so every name is rejected
    public static Object ipc$super(GroundOverlayOptionsImpl instance, String methodName, Object... args) {
        try {
            // Hashing the name throws NullPointerException for a null name; that exception and the
            // InstantReloadException below both leave through rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/GroundOverlayOptionsImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable unchecked: the cast to T is erased, so checked exceptions escape
     * without a throws clause. The RuntimeException return type only lets callers write throw
     * rethrow$(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
