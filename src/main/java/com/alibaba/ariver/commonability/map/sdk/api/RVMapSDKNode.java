/*
 * Generic base for wrappers that pair an SDK-specific map object with the map SDK it belongs to.
 * The SDK identity is set through the RVMapSDKContext constructors, and the wrapped object is
 * returned by getSDKNode(). Factories such as RVCameraUpdateFactory read both: the SDK to pick an
 * implementation, and the node to pass into it.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 主要用于封装sdk相关实体
 */
public class RVMapSDKNode<T> extends RVMapSDKContext implements IMapSDKNode<T> {

    public static transient volatile IpChange $ipChange;

    /**
     * The wrapped SDK object. It is public and stays null when a constructor without it is used.
     */
    public T mSDKNode;

    public RVMapSDKNode() {
    }

    public RVMapSDKNode(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
    }

    public RVMapSDKNode(MapSDKContext.MapSDK mapSDK, T sdkNode) {
        super(mapSDK);
        mSDKNode = sdkNode;
    }

    public RVMapSDKNode(MapSDKContext sdkContext) {
        super(sdkContext);
    }

    public RVMapSDKNode(MapSDKContext sdkContext, T sdkNode) {
        super(sdkContext);
        mSDKNode = sdkNode;
    }

    /**
     * With no explicit SDK, the SDK is copied from the wrapped object when that object is itself a
     * MapSDKContext. Otherwise mMapSDK keeps whatever the parent's no-argument constructor set.
     */
    public RVMapSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
        if (mSDKNode instanceof MapSDKContext) {
            MapSDKContext node = (MapSDKContext) mSDKNode;
            mMapSDK = node.getMapSDK();
        }
    }

    @Override
    public T getSDKNode() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (T) $ipChange.ipc$dispatch("getSDKNode.()Ljava/lang/Object;", new Object[]{this});
        }
        return mSDKNode;
    }

    /**
     * No signature is handled here, so every call ends in InstantReloadException, or in
     * NullPointerException for a null signature, rethrown unchanged.
     */
    public static Object ipc$super(RVMapSDKNode node, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/RVMapSDKNode"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to E is erased, so the throwable leaves as it is, checked or not, without being
     * wrapped; the RuntimeException return type only lets callers write throw.
     */
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
