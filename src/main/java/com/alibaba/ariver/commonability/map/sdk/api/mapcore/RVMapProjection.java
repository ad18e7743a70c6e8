/*
 * Converts between longitude/latitude and screen points through the projection the SDK factory
 * provides for a context. Each static conversion looks up that projection afresh, since nothing is
 * cached here. It passes the caller's output object through for the projection to fill and returns
 * the projection's success flag. When no factory or projection is found, it returns false and
 * leaves the output untouched.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: Projection 包含坐标转换相关功能
 */
public class RVMapProjection {
    public static transient volatile IpChange $ipChange;

    /**
     * Resolved on every call; returns null when the context has no factory or when
     * staticMapProjection yields none.
     */
    private static IMapProjection getMapProjection(MapSDKContext sdkContext) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // These are static methods, so the hook receives only the arguments, with no receiver
            // in front.
            return (IMapProjection) change.ipc$dispatch("getMapProjection.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)Lcom/alibaba/ariver/commonability/map/sdk/api/mapcore/IMapProjection;",
                    new Object[]{sdkContext});
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        return factory != null ? factory.staticMapProjection() : null;
    }

    /**
     * 经纬度坐标转成屏幕投影Point
     *
     * @param x       经度
     * @param y       纬度
     * @param outside Point
     */
    public static boolean lonLat2Geo(MapSDKContext sdkContext, double x, double y, Point outside) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The doubles are boxed for the hook's Object array, and its Boolean result is unboxed
            // as the return value.
            return (Boolean) change.ipc$dispatch("lonLat2Geo.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;DDLandroid/graphics/Point;)Z",
                    new Object[]{sdkContext, new Double(x), new Double(y), outside});
        }
        IMapProjection mapProjection;
        if ((mapProjection = getMapProjection(sdkContext)) != null) {
            // outside is passed on for the projection to write into, and its flag is returned
            // unchanged.
            return mapProjection.lonLat2Geo(x, y, outside);
        }

        // No projection: false, and outside keeps whatever values it already had.
        return false;
    }

    /**
     * 将屏幕点 point 转成地图经纬度点
     *
     * @param x       屏幕横坐标
     * @param y       屏幕纵坐标
     * @param outside RVDPoint
     */
    public static boolean geo2LonLat(MapSDKContext sdkContext, int x, int y, RVDPoint outside) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("geo2LonLat.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;IILcom/alibaba/ariver/commonability/map/sdk/api/mapcore/RVDPoint;)Z",
                    new Object[]{sdkContext, new Integer(x), new Integer(y), outside});
        }
        IMapProjection mapProjection;
        if ((mapProjection = getMapProjection(sdkContext)) != null) {
            // Screen coordinates are ints here, unlike the doubles lonLat2Geo takes; outside is
            // passed on for the projection to fill, and its flag is returned as is.
            return mapProjection.geo2LonLat(x, y, outside);
        }

        // Same fallback as lonLat2Geo: false, with outside untouched.
        return false;
    }

}
