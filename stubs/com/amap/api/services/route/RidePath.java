/* Stand-in for the map search SDK's RidePath (outside SDK, a map service): one ride way, step by step. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RidePath extends Path {
    private List<RideStep> mSteps = new ArrayList<>();

    public List<RideStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<RideStep> steps) {
        mSteps = steps;
    }
}
