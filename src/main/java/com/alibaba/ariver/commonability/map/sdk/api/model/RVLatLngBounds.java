/*
 * Wraps an SDK latitude/longitude bounds and exposes its two corners as RVLatLng objects. Bounds
 * are made through the nested Builder. It gets an SDK builder from the factory for a context,
 * include() adds each RVLatLng by its SDK point, and build() asks the SDK builder for the bounds
 * and wraps the result. A missing SDK builder, built bounds or corner yields null instead of an
 * exception, so callers must check each result. A non-null static $ipChange receives each call in
 * place of this logic.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVLatLngBounds extends RVMapSDKNode<ILatLngBounds> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVLatLngBounds";

    public RVLatLngBounds(ILatLngBounds nativeObject) {
        super(nativeObject, nativeObject);

        // A null node is only logged; southwest() and northeast() then return null.
        if (null == this.mSDKNode) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public RVLatLng southwest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVLatLng) ipChange.ipc$dispatch("southwest.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;", new Object[]{this});
        } else if (null == this.mSDKNode) {
            return null;
        } else {
            // Each call creates a new RVLatLng around the corner the SDK returns, so two calls
            // give distinct wrappers; compare coordinates, not references.
            ILatLng sdkLatLng = this.mSDKNode.southwest();
            if (null == sdkLatLng) {
                return null;
            } else {
                return new RVLatLng(sdkLatLng);
            }
        }
    }

    public RVLatLng northeast() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVLatLng) ipChange.ipc$dispatch("northeast.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;", new Object[]{this});
        } else if (null == this.mSDKNode) {
            return null;
        } else {
            ILatLng sdkLatLng = this.mSDKNode.northeast();
            if (null == sdkLatLng) {
                return null;
            } else {
                return new RVLatLng(sdkLatLng);
            }
        }
    }

    // Instant-reload super dispatch: no super method is reachable, so every name fails.
    public static Object ipc$super(RVLatLngBounds bounds, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Builder extends RVMapSDKNode<ILatLngBounds.IBuilder> {
        public static transient volatile IpChange $ipChange;

        public Builder(MapSDKContext mapSdkContext) {
            super(mapSdkContext);
            // Unlike the other constructors, this one does no null-context check and writes no
            // log; the context goes straight to the factory lookup.
            IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(mapSdkContext);
            if (null != sdkFactory) {
                mSDKNode = sdkFactory.newLatLngBoundsBuilder();
            } else {
                // Without a factory the builder has no SDK node, so include() ignores points and
                // build() returns null.
                mSDKNode = null;
            }
        }

        public Builder include(RVLatLng latLng) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("include.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds$Builder;", new Object[]{this, latLng});
            } else {
                // Null points and a missing SDK builder are skipped silently; the method still
                // returns this so chained include() calls continue.
                if (null != this.mSDKNode && null != latLng) {
                    this.mSDKNode.include(latLng.getSDKNode());
                }
                return this;
            }
        }

        /**
         * Example: new Builder(ctx).include(a).include(b).build() returns an RVLatLngBounds
         * wrapping the SDK's result when the SDK builder exists, or null when it was never
         * created.
         */
        public RVLatLngBounds build() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (RVLatLngBounds) ipChange.ipc$dispatch("build.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds;", new Object[]{this});
            } else if (null == this.mSDKNode) {
                return null;
            } else {
                ILatLngBounds sdkLatLngBounds = this.mSDKNode.build();
                // A null result from the SDK is returned as null rather than wrapped, so this path
                // never reaches the RVLatLngBounds constructor's warning.
                if (null == sdkLatLngBounds) {
                    return null;
                } else {
                    return new RVLatLngBounds(sdkLatLngBounds);
                }
            }
        }

        // Instant-reload super dispatch: no super method is reachable, so every name fails.
        public static Object ipc$super(Builder builder, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds$Builder"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        /**
         * Throws any Throwable unchecked; the RuntimeException return type exists only so callers
         * can write throw rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
