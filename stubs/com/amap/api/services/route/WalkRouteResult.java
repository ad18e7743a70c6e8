/* Stand-in for the map search SDK's WalkRouteResult (outside SDK, a map service): the walk ways found between two points. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult extends RouteResult {
    private List<WalkPath> mPaths = new ArrayList<>();

    public List<WalkPath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<WalkPath> paths) {
        mPaths = paths;
    }
}
