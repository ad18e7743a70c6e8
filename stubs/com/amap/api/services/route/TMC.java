/* Stand-in for the map search SDK's TMC (outside SDK, a map service): the traffic on a stretch of a drive step. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class TMC {
    private String mStatus;
    private List<LatLonPoint> mPolyline = new ArrayList<>();

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        mPolyline = polyline;
    }
}
