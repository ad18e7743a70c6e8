/*
 * Client side of a location store kept behind MapStorageHandler: each public method packs a method
 * name, plus coordinates when writing, into a Bundle and sends it with RVRemoteUtils.call. A read
 * goes out as the get method and its reply comes back as a point through the callback. A write
 * goes out as the set method and its reply is only logged. The Page overloads just resolve the
 * owning App, passing null when the page is null.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapStorageClient {

    /**
     * Shared instance; the class keeps no fields, so every caller can use it.
     */
    public static final MapStorageClient INSTANCE = new MapStorageClient();

    public void requestLocation(Page page, H5DataCallback<RVDPoint> callback) {
        requestLocation(page != null ? page.getApp() : null, callback);
    }

    public void requestLocation(App app, H5DataCallback<RVDPoint> callback) {
        Bundle params = new Bundle();
        params.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_GET_LOCATION);
        RVRemoteUtils.call(app, params, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle bundle) {
                // A reply with no error entry reads as 0 and so counts as success; the handler's
                // get reply carries only x and y, so this is always true for it.
                boolean success = BundleUtils.getInt(bundle, MapStorageHandler.KEY_ERROR, 0) ==
                        MapStorageHandler.ERROR_SUCCESS;

                RVLogger.d("RVEmbedMapView", "MapLocationClient.requestLocation: callback " + success);
                if (callback != null) {
                    // The point is built and delivered whatever success says; missing coordinates
                    // default to -1, the same value the handler sends when no location is
                    // available.
                    RVDPoint rvdPoint = new RVDPoint();
                    rvdPoint.x = BundleUtils.getDouble(bundle, MapStorageHandler.KEY_X, -1);
                    rvdPoint.y = BundleUtils.getDouble(bundle, MapStorageHandler.KEY_Y, -1);
                    callback.callback(rvdPoint);
                }
            }
        });
    }

    public void postLocation(Page page, RVDPoint rvdPoint) {
        postLocation(page != null ? page.getApp() : null, rvdPoint);
    }

    public void postLocation(App app, RVDPoint rvdPoint) {
        // A null point is dropped before any remote call, so nothing is sent and nothing is
        // logged.
        if (rvdPoint == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_SET_LOCATION);
        params.putDouble(MapStorageHandler.KEY_X, rvdPoint.x);
        params.putDouble(MapStorageHandler.KEY_Y, rvdPoint.y);
        RVRemoteUtils.call(app, params, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle bundle) {
                boolean success = BundleUtils.getInt(bundle, MapStorageHandler.KEY_ERROR, 0) ==
                        MapStorageHandler.ERROR_SUCCESS;
                RVLogger.d("RVEmbedMapView", "MapLocationClient.postLocation: callback " + success);
            }
        });
    }
}
