/*
 * Computes the straight-line distance between two generic ILatLng points. It unwraps each point to
 * the SDK LatLng and calls the static AMapUtils.calculateLineDistance. Any input it cannot unwrap
 * gives 0 instead of an error.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AMapUtilsImpl extends AMap3DSDKNode<AMapUtils> implements IAMapUtils<AMapUtils> {
    public static transient volatile IpChange $ipChange;

    public AMapUtilsImpl(AMapUtils aMapUtils) {
        super(aMapUtils);
    }

    @Override
    public float calculateLineDistance(ILatLng iLatLng, ILatLng iLatLng2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("calculateLineDistance.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)F", new Object[]{this, iLatLng, iLatLng2})).floatValue();
        }
        // Either point being null short-circuits to 0, so 0 can mean unusable input as well as two
        // identical points.
        if (iLatLng == null || iLatLng2 == null) {
            return 0.0f;
        }
        Object sdkNode = iLatLng.getSDKNode();
        Object sdkNode2 = iLatLng2.getSDKNode();
        // Both nodes must be SDK LatLng values. If either wrapper holds null or some other type,
        // the method returns 0 without calling the SDK.
        if (!(sdkNode instanceof LatLng) || !(sdkNode2 instanceof LatLng)) {
            return 0.0f;
        }
        // Calls the static SDK method directly; the AMapUtils instance passed to the constructor
        // is not used for this.
        return AMapUtils.calculateLineDistance((LatLng) sdkNode, (LatLng) sdkNode2);
    }

    public static Object ipc$super(AMapUtilsImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/AMapUtilsImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
