/* Stand-in for the map search SDK's DrivePath (outside SDK, a map service): one drive way, step by step. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {
    private List<DriveStep> mSteps = new ArrayList<>();

    public List<DriveStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<DriveStep> steps) {
        mSteps = steps;
    }
}
