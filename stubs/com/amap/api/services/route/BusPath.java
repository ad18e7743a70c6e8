/* Stand-in for the map search SDK's BusPath (outside SDK, a map service): one bus way, step by step. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {
    private List<BusStep> mSteps = new ArrayList<>();

    public List<BusStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<BusStep> steps) {
        mSteps = steps;
    }
}
