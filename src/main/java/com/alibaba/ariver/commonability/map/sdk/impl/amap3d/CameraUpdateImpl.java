/*
 * Holds one SDK CameraUpdate behind the generic ICameraUpdate interface. Instances come from
 * CameraUpdateFactoryImpl, and the map layer later unwraps them back to the SDK type. It adds no
 * behaviour of its own beyond the shared hook helpers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.amap.api.maps.CameraUpdate;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CameraUpdateImpl extends AMap3DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {
    public static transient volatile IpChange $ipChange;

    public CameraUpdateImpl(CameraUpdate cameraUpdate) {
        super(cameraUpdate);
    }

    /**
     * Every call throws an InstantReloadException naming the requested method.
     */
    public static Object ipc$super(CameraUpdateImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/CameraUpdateImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
