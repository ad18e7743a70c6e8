/* Stand-in for the map search SDK's BusRouteResult (outside SDK, a map service): the bus ways found between two points. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends RouteResult {
    private List<BusPath> mPaths = new ArrayList<>();

    public List<BusPath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<BusPath> paths) {
        mPaths = paths;
    }
}
