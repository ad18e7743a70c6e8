package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.Resettable;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

import java.io.Serializable;

/**
 * 经纬度点
 */
public class Point implements Resettable, Serializable {

    public double latitude;

    public double longitude;

    /**
     * The map point made from latitude and longitude, kept for the SDK it was made for.
     */
    private transient RVLatLng mLatLng;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The point for the map SDK of the given context; made again when the SDK differs or after
     * reset.
     */
    public RVLatLng getLatLng(MapSDKContext sdkContext) {
        RVLatLng latLng = mLatLng;
        if (latLng == null || sdkContext == null || latLng.getMapSDK() != sdkContext.getMapSDK()) {
            latLng = new RVLatLng(sdkContext, latitude, longitude);
            mLatLng = latLng;
        }
        return latLng;
    }

    @Override
    public void reset() {
        mLatLng = null;
    }
}
