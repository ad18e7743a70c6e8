/*
 * Exposes an AMap TileOverlay as an ITileOverlay whose only operation is remove. The call goes to
 * the static $ipChange dispatcher when one is set, and otherwise removes the wrapped overlay if
 * there is one.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlay;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TileOverlayImpl extends AMap3DSDKNode<TileOverlay> implements ITileOverlay<TileOverlay> {
    public static transient volatile IpChange $ipChange;

    public TileOverlayImpl(TileOverlay SDKNode) {
        super(SDKNode);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("remove.()V", new Object[]{this});
            return;
        }
        // With no wrapped overlay, remove does nothing rather than fail.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    public static Object ipc$super(TileOverlayImpl instance, String methodName, Object... args) {
        try {
            // Always throws: any method name ends in InstantReloadException, rethrown unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/model/TileOverlayImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast passes the throwable on with its own type.
        throw (T) thrown;
    }
}
