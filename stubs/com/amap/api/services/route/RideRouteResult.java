/* Stand-in for the map search SDK's RideRouteResult (outside SDK, a map service): the ride ways found between two points. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RideRouteResult extends RouteResult {
    private List<RidePath> mPaths = new ArrayList<>();

    public List<RidePath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<RidePath> paths) {
        mPaths = paths;
    }
}
