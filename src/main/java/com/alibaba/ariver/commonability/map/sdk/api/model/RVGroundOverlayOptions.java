/*
 * Builds a set of ground overlay options by delegating to an options object that the map SDK
 * factory creates for the given context. The constructor obtains that object once. Each setter
 * then forwards its value to it and returns this, so calls chain in any order, e.g. new
 * RVGroundOverlayOptions(ctx).image(d).positionFromBounds(b).transparency(0.5f). Image and bounds
 * arguments are unwrapped to their SDK objects with getSDKNode() before forwarding. A non-null
 * static $ipChange receives each call through ipc$dispatch instead of the SDK path.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVGroundOverlayOptions extends RVMapSDKNode<IGroundOverlayOptions> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVGroundOverlayOptions";

    public RVGroundOverlayOptions(MapSDKContext context) {
        super(context);

        // With no context there is no factory to ask, so the constructor logs and returns without
        // assigning mSDKNode here.
        if (null == context) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        // The factory is looked up per context. When none is found the node is explicitly null,
        // which turns every setter into a pass-through that still returns this.
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (null != sdkFactory) {
            mSDKNode = sdkFactory.newGroundOverlayOptions();
        } else {
            mSDKNode = null;
        }
    }

    public RVGroundOverlayOptions anchor(float u, float v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // In the hook path the returned object is whatever the dispatch yields, cast to this
            // type.
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("anchor.(FF)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, Float.valueOf(u), Float.valueOf(v)});
        } else {
            if (null != this.mSDKNode) {
                this.mSDKNode.anchor(u, v);
            }
            // Returning this even when nothing was forwarded keeps a chain from breaking, but it
            // also means the anchor is silently dropped when the SDK object is missing.
            return this;
        }
    }

    public RVGroundOverlayOptions bearing(float bearing) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("bearing.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, Float.valueOf(bearing)});
        } else {
            if (null != this.mSDKNode) {
                this.mSDKNode.bearing(bearing);
            }
            return this;
        }
    }

    public RVGroundOverlayOptions zIndex(float zIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("zIndex.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, Float.valueOf(zIndex)});
        } else {
            if (null != this.mSDKNode) {
                this.mSDKNode.zIndex(zIndex);
            }
            return this;
        }
    }

    public RVGroundOverlayOptions visible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("visible.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, Boolean.valueOf(visible)});
        } else {
            if (null != this.mSDKNode) {
                this.mSDKNode.visible(visible);
            }
            return this;
        }
    }

    public RVGroundOverlayOptions transparency(float transparency) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("transparency.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, Float.valueOf(transparency)});
        } else {
            if (null != this.mSDKNode) {
                // The value is handed to the SDK unchanged; no range check is made here.
                this.mSDKNode.transparency(transparency);
            }
            return this;
        }
    }

    public RVGroundOverlayOptions image(RVBitmapDescriptor imageDescriptor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("image.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVBitmapDescriptor;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, imageDescriptor});
        } else {
            // A null descriptor makes no SDK call, so it cannot clear an image set earlier.
            if (null != this.mSDKNode && null != imageDescriptor) {
                this.mSDKNode.image(imageDescriptor.getSDKNode());
            }
            return this;
        }
    }

    public RVGroundOverlayOptions positionFromBounds(RVLatLngBounds latLngBounds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVGroundOverlayOptions) ipChange.ipc$dispatch("positionFromBounds.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions;", new Object[]{this, latLngBounds});
        } else {
            // RVLatLngBounds.Builder.build() may return null; passing that result here is skipped
            // without error, and this call leaves the position unset.
            if (null != this.mSDKNode && null != latLngBounds) {
                this.mSDKNode.positionFromBounds(latLngBounds.getSDKNode());
            }
            return this;
        }
    }

    // Instant-reload super dispatch: no super method is reachable, so every name fails.
    public static Object ipc$super(RVGroundOverlayOptions options, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlayOptions"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable unchecked; the RuntimeException return type exists only so callers can
     * write throw rethrow$(...) and end the path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
