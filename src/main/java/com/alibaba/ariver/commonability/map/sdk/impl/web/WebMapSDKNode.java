/*
 * Base node for map objects of the web map implementation. Its constructor tags the node with
 * MapSDKContext.MapSDK.WebMap and hands the tag and the wrapped object to RVMapSDKNode, so
 * subclasses only pass the object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class WebMapSDKNode<T> extends RVMapSDKNode<T> {
    public static transient volatile IpChange $ipChange;

    public static Object ipc$super(WebMapSDKNode webMapSDKNode, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/impl/web/WebMapSDKNode"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The wrapped value of type T is forwarded without any null check. Only the SDK tag differs
     * from the Google node.
     */
    public WebMapSDKNode(T t) {
        super(MapSDKContext.MapSDK.WebMap, t);
    }
}
