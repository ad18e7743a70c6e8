/*
 * Adapts the AMap TileOverlayOptions builder to the SDK-neutral ITileOverlayOptions interface. The
 * constructor creates a fresh TileOverlayOptions and hands it to the AMap3DSDKNode base. Each
 * setter writes its value straight into the wrapped mSDKNode and returns this, so calls can be
 * chained. The two tileProvider overloads wrap a caller's URL or binary provider in an adapter
 * that the AMap SDK can accept. Every public method first checks the static $ipChange hook and,
 * when it is set, lets the hook handle the call instead.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlayOptions;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URL;

public class TileOverlayOptionsImpl extends AMap3DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {
    /**
     * Static hook shared by all instances. When it is non-null, each method below passes its call
     * to ipChange.ipc$dispatch with a method descriptor string and the argument array, then
     * returns that result without touching mSDKNode.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Throws on every call. There are no method names to match, so the InstantReloadException
     * built from the name and its hash code is thrown, caught as a Throwable and rethrown
     * unchecked. A null methodName ends the same way, but with a NullPointerException.
     */
    public static Object ipc$super(TileOverlayOptionsImpl tileOverlayOptionsImpl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/TileOverlayOptionsImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        // The volatile field is read once into a local, so a concurrent change cannot split the
        // null check from the dispatch. The instanceof test is true for any non-null value of this
        // type.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Primitive arguments are boxed into the Object array, and the dispatch result is cast
            // back to the interface type.
            return (ITileOverlayOptions) ipChange.ipc$dispatch("diskCacheEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, new Boolean(enabled)});
        }
        this.mSDKNode.diskCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("diskCacheDir.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, dir});
        }
        this.mSDKNode.diskCacheDir(dir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("diskCacheSize.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, new Integer(i)});
        }
        // The int is passed to the AMap options unchanged, with no range check here.
        this.mSDKNode.diskCacheSize(i);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("memoryCacheEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, new Boolean(enabled)});
        }
        this.mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("memCacheSize.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, new Integer(i)});
        }
        this.mSDKNode.memCacheSize(i);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("zIndex.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, new Float(f)});
        }
        this.mSDKNode.zIndex(f);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final ITileOverlayOptions.IUrlTileProvider iUrlTileProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("tileProvider.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions$IUrlTileProvider;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, iUrlTileProvider});
        }
        // A non-null provider is wrapped in an anonymous BaseUrlTileProvider that keeps the
        // caller's provider. The wrapper asks that provider for width, height and the URL of tile
        // (x, y, zoom) only when each is requested, so nothing is computed here.
        if (iUrlTileProvider != null) {
            this.mSDKNode.tileProvider(new BaseUrlTileProvider() {
                @Override
                public int getTileWidth() {
                    return iUrlTileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return iUrlTileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    return iUrlTileProvider.getTileUrl(x, y, zoom);
                }
            });
        } else {
            // A null provider is passed through as null rather than wrapped, so the adapter never
            // calls into a null reference.
            this.mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final ITileOverlayOptions.IBinaryTileProvider iBinaryTileProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITileOverlayOptions) ipChange.ipc$dispatch("tileProvider.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions$IBinaryTileProvider;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;", new Object[]{this, iBinaryTileProvider});
        }
        // Follows the same pattern as the URL overload, but the adapter returns raw tile bytes
        // from getTileData instead of a URL.
        if (iBinaryTileProvider != null) {
            this.mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                @Override
                public int getTileWidth() {
                    return iBinaryTileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return iBinaryTileProvider.getTileHeight();
                }

                @Override
                public byte[] getTileData(int x, int y, int zoom) {
                    return iBinaryTileProvider.getTileData(x, y, zoom);
                }
            });
        } else {
            this.mSDKNode.tileProvider(null);
        }
        return this;
    }
}
