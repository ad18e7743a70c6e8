/* Stand-in for the map search SDK's BusStationItem (outside SDK, a map service): a bus stop. */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {
    private String mBusStationName;
    private LatLonPoint mLatLonPoint;

    public String getBusStationName() {
        return mBusStationName;
    }

    public void setBusStationName(String name) {
        mBusStationName = name;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public void setLatLonPoint(LatLonPoint point) {
        mLatLonPoint = point;
    }
}
