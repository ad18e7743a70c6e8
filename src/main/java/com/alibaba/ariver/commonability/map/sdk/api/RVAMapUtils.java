/*
 * Computes the straight-line distance between two coordinates by delegating to the static
 * utilities of the map SDK they belong to.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

/**
 * 地图常用工具类
 */

public class RVAMapUtils {
    /**
     * 计算两点间的距离
     * @return 距离
     */
    public static float calculateLineDistance(RVLatLng point1, RVLatLng point2) {
        if (point1 == null || point2 == null) {
            return 0;
        }
        // Points from different SDKs are not compared. Like null input or a missing factory, this
        // returns 0, which cannot be told apart from two identical points.
        if (point1.getMapSDK() != point2.getMapSDK()) {
            return 0;
        }
        // The factory comes from the first point; the check above ensures the second point uses
        // the same SDK.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(point1);

        IAMapUtils utils = factory != null ? factory.staticAMapUtils() : null;
        if (utils != null) {
            return utils.calculateLineDistance(point1.getSDKNode(), point2.getSDKNode());
        }
        return 0;
    }
}
