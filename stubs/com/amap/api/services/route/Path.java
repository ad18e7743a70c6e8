/* Stand-in for the map search SDK's Path (outside SDK, a map service): the length (metres) and time (seconds) of one way found. */
package com.amap.api.services.route;

public class Path {
    private float mDistance;
    private long mDuration;

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
