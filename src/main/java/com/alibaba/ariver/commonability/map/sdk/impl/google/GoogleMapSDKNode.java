/*
 * Base node for objects of the Google map SDK. It fixes the SDK tag to MapSDKContext.MapSDK.Google
 * and passes that tag, together with the wrapped object, to RVMapSDKNode, so subclasses only
 * supply the object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.google;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GoogleMapSDKNode<T> extends RVMapSDKNode<T> {
    public static transient volatile IpChange $ipChange;

    public static Object ipc$super(GoogleMapSDKNode googleMapSDKNode, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/google/GoogleMapSDKNode"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * T is the Google SDK object being wrapped. The constructor adds no null check of its own
     * before handing it to RVMapSDKNode.
     */
    public GoogleMapSDKNode(T t) {
        super(MapSDKContext.MapSDK.Google, t);
    }
}
