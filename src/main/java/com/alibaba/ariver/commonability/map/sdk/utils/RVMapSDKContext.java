/*
 * Holds one MapSDK value and answers each query by comparing against it, so at most one is-method
 * is true, and none is when the value is null.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

public class RVMapSDKContext implements MapSDKContext {

    public MapSDK   mMapSDK;

    public RVMapSDKContext(){
        // With no argument the context defaults to AMap3D.
        this.mMapSDK = MapSDK.AMap3D;
    }

    public RVMapSDKContext(boolean mapSDK2d){
        this.mMapSDK = mapSDK2d ? MapSDK.AMap2D : MapSDK.AMap3D;
    }

    /**
     * A null argument is stored as is; getMapSDK then returns null and every is-method returns
     * false.
     */
    public RVMapSDKContext(MapSDK mapSDK){
        this.mMapSDK = mapSDK;
    }

    public RVMapSDKContext(MapSDKContext mapSDKContext){
        // Copies the other context's value once, so later changes to it are not seen; a null
        // context falls back to AMap3D.
        this.mMapSDK = mapSDKContext != null ? mapSDKContext.getMapSDK() : MapSDK.AMap3D;
    }

    @Override
    public boolean is2dMapSdk()  {
        return this.mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean  is3dMapSdk() {
        return this.mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean  isWebMapSdk() {
        return this.mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean  isGoogleMapSdk() {
        return this.mMapSDK == MapSDK.Google;
    }

    @Override
    public MapSDK   getMapSDK(){
        return this.mMapSDK;
    }

}
