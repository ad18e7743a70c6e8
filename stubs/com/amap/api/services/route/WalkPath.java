/* Stand-in for the map search SDK's WalkPath (outside SDK, a map service): one walk way, step by step. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private List<WalkStep> mSteps = new ArrayList<>();

    public List<WalkStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<WalkStep> steps) {
        mSteps = steps;
    }
}
