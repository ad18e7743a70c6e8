/* Stand-in for the map search SDK's Tip (outside SDK, a map service): one input suggestion (a place's id, name,
 * address and point). */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String mPoiId;
    private String mName;
    private String mAddress;
    private LatLonPoint mPoint;

    public Tip() {
    }

    public Tip(String poiId, String name, String address, LatLonPoint point) {
        mPoiId = poiId;
        mName = name;
        mAddress = address;
        mPoint = point;
    }

    public String getPoiID() {
        return mPoiId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
