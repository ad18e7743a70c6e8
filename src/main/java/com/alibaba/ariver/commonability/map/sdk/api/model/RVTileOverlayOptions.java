/*
 * Builds tile overlay options for the map SDK chosen through the context's factory, passing cache,
 * z-order and tile provider settings to the SDK object. The general tileProvider method looks at
 * the provider's runtime type and hands it to the matching typed overload. The URL and binary
 * providers implement the SDK provider interfaces themselves, so they are passed on without
 * wrapping. Without a node, every setter does nothing and returns this.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVTileOverlayOptions extends RVMapSDKNode<ITileOverlayOptions> {

    private static final String TAG = "RVTileOverlayOptions";

    public RVTileOverlayOptions(MapSDKContext context) {
        super(context);

        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);

        mSDKNode = factory != null ? factory.newTileOverlayOptions() : null;
    }

    public RVTileOverlayOptions diskCacheEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheEnabled(enabled);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheDir(String dir) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheDir(dir);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheSize(int size) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions memoryCacheEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.memoryCacheEnabled(enabled);
        }
        return this;
    }

    public RVTileOverlayOptions memCacheSize(int size) {
        if (mSDKNode != null) {
            mSDKNode.memCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * A null provider clears the setting through the binary overload. A plain RVTileProvider, or
     * any other unrecognised subclass, is only logged and never reaches the SDK.
     */
    public RVTileOverlayOptions tileProvider(RVTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                // The cast is needed to choose one SDK overload, because a bare null would be
                // ambiguous between the URL and binary tileProvider methods.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                if (provider instanceof RVBinaryTileProvider) {
                    // The cast sends the call to the binary overload of this class instead of back
                    // into this method.
                    tileProvider((RVBinaryTileProvider) provider);
                } else if (provider instanceof RVUrlTileProvider) {
                    tileProvider((RVUrlTileProvider) provider);
                } else {
                    RVLogger.w(TAG, "provider is not found " + provider.getClass());
                }
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(final RVUrlTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IUrlTileProvider) null);
            } else {
                // The provider implements IUrlTileProvider, so it is handed over as it is.
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(final RVBinaryTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                // The null is cast to the binary interface so that the right SDK overload is
                // chosen.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }

}
