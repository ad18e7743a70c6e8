/*
 * Wraps a value of type T as a map SDK node tagged with MapSDKContext.MapSDK.AMap3D, handing both
 * to the RVMapSDKNode constructor; the static members serve only the IpChange patch hook.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AMap3DSDKNode<T> extends RVMapSDKNode<T> {
    public static transient volatile IpChange $ipChange;

    public AMap3DSDKNode(T t) {
        super(MapSDKContext.MapSDK.AMap3D, t);
    }

    // Hot-patch super dispatch; this class exposes no patchable super calls.
    public static Object ipc$super(AMap3DSDKNode node, String name, Object... args) {
        try {
            name.hashCode();
            // No name is matched, so every call ends here with an exception; the message carries
            // the name and its hash code to identify the request.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/AMap3DSDKNode"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        // Because E is erased, the cast does nothing at run time, so any Throwable, checked or
        // not, leaves unchanged.
        throw (E) thrown;
    }
}
