package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * A map of an SDK that gets ready some time after its view is made.
 */
public interface IAsyncAMap {

    boolean isMapReady();

    void setOnMapReadyCallback(IOnMapReadyCallback callback);

    interface IOnMapReadyCallback {
        void onMapReady(IAsyncAMap map);
    }
}
