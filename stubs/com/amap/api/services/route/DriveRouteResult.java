/* Stand-in for the map search SDK's DriveRouteResult (outside SDK, a map service): the drive ways found between two points. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    private List<DrivePath> mPaths = new ArrayList<>();

    public List<DrivePath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<DrivePath> paths) {
        mPaths = paths;
    }
}
