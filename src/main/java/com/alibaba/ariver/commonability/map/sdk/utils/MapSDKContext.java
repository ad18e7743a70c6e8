/*
 * Declares the map SDK kinds and the queries an object uses to report which SDK it runs on;
 * BaseMapView and RVMapSDKContext answer them by comparing a stored MapSDK value.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

public interface MapSDKContext {

    /**
     * 地图SDK
     */
    public enum MapSDK {
        /**
         * 2D地图SDK
         */
        AMap2D,

        /**
         * 3D地图SDK
         */
        AMap3D,

        /**
         * 前端Web地图SDK
         */
        WebMap,

        /**
         * Google地图SDK
         */
        Google,
    }

    /**
     * 是否使用2D版本SDK
     */
    public boolean  is2dMapSdk();

    /**
     * 是否使用3D版本SDK
     */
    public boolean  is3dMapSdk();

    /**
     * 是否使用Web地图SDK
     */
    public boolean  isWebMapSdk();


    /**
     * 是否使用Google地图SDK
     */
    public boolean  isGoogleMapSdk();


    /**
     * 地图类型
     */
    public MapSDK getMapSDK();
}
