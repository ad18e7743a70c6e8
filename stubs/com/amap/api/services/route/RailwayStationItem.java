/* Stand-in for the map search SDK's RailwayStationItem (outside SDK, a map service): a station of a railway part. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RailwayStationItem {
    private String mName;
    private LatLonPoint mLocation;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public LatLonPoint getLocation() {
        return mLocation;
    }

    public void setLocation(LatLonPoint location) {
        mLocation = location;
    }
}
