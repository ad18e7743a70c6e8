/*
 * Holds one process-wide cached location, requested once from MapStorageClient and replaceable
 * through putLocation.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;

public class StorageCache {

    public static final StorageCache INSTANCE = new StorageCache();

    public H5MapLocation mLocation;

    public boolean mHasInit;

    public void initLocation(Page page) {
        initLocation(page != null ? page.getApp() : null);
    }

    public void initLocation(App app) {
        // Skips the request once a callback has run or a location is cached; calls made while a
        // first request is still pending are not blocked by this check.
        if (mHasInit || mLocation != null) {
            return;
        }
        MapStorageClient.INSTANCE.requestLocation(app, new H5DataCallback<RVDPoint>() {
            @Override
            public void callback(RVDPoint point) {
                mHasInit = true;
                // A point with x or y equal to -1 is not stored, and a location put in while the
                // request was pending is kept.
                if (point != null && point.x != -1 && point.y != -1 && mLocation == null) {
                    H5MapLocation location = new H5MapLocation();
                    location.setLongitude(point.x);
                    location.setLatitude(point.y);
                    mLocation = location;
                }
            }
        });
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }

    public void putLocation(H5MapLocation location) {
        // Stores a new H5MapLocation built from the argument, not the caller's own object.
        mLocation = new H5MapLocation(location);
    }
}
