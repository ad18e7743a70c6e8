/*
 * Handles point-of-interest taps on the map by building a JSON payload of the form
 * {data:{latitude, longitude, name, id, element}} and sending it to the page. The event name
 * depends on the container type. It then writes a debug line and closes all marker info windows.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * 兴趣点click Listener
 */
public class PoiClickListener extends H5MapController implements RVAMap.OnPOIClickListener {

    public PoiClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onPOIClick(RVPoi info) {
        // Without a page nothing runs at all, including the info window hiding at the end.
        if (mMapContainer.getPage() == null) {return;}

        RVLogger.d("RVEmbedMapView", "onPoiClick");
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            // A null POI or a null coordinate still sends an event, carrying only the element id
            // and whatever fields are present.
            if (info != null) {
                RVLatLng latLng = info.getCoordinate();
                if (latLng != null) {
                    data.put("latitude", latLng.getLatitude());
                    data.put("longitude", latLng.getLongitude());
                }
                data.put("name", info.getName());
                data.put("id", info.getPoiId());
            }
            data.put("element", mMapContainer.getElementId());
            object.put("data", data);
            // Cube containers get "poiTap"; all others get the nbcomponent event name.
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "poiTap" : "nbcomponent.map.bindpoitap", object);

            StringBuilder debugMessage = new StringBuilder();
            debugMessage.append("onPoiTap");
            if (info != null) {
                debugMessage.append(" ");
                RVLatLng latLng = info.getCoordinate();
                if (latLng != null) {
                    debugMessage.append("at ");
                    // The debug text puts longitude before latitude, e.g. "onPoiTap at 120.1,30.2
                    // Cafe".
                    debugMessage.append(latLng.getLongitude());
                    debugMessage.append(",");
                    debugMessage.append(latLng.getLatitude());
                    debugMessage.append(" ");
                }

                String name = info.getName();
                if (!TextUtils.isEmpty(name)) {
                    debugMessage.append(name);
                }
            }
            mMapContainer.debugLogger.d("MapContext", debugMessage.toString());
        } catch (Throwable throwable) {
            RVLogger.e("RVEmbedMapView", throwable);
            mMapContainer.reportController.reportException("PoiClickListener#onPOIClick", throwable.getMessage());
        }
        // Runs after both the success path and the failure path, since the catch block does not
        // return.
        mMapContainer.markerController.hideAllInfoWindow();
    }

}
