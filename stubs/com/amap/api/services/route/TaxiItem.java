/* Stand-in for the map search SDK's TaxiItem (outside SDK, a map service): the taxi part of a bus step. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Plain holder filled only through its setters; nothing here computes any of its values.
 */
public class TaxiItem {
    private LatLonPoint mOrigin;
    private LatLonPoint mDestination;
    private String mSname;
    private String mTname;
    private float mDistance;
    private float mDuration;

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public LatLonPoint getOrigin() {
        return mOrigin;
    }

    public void setOrigin(LatLonPoint origin) {
        mOrigin = origin;
    }

    public LatLonPoint getDestination() {
        return mDestination;
    }

    public void setDestination(LatLonPoint destination) {
        mDestination = destination;
    }

    public String getmSname() {
        return mSname;
    }

    public void setmSname(String sname) {
        mSname = sname;
    }

    public String getmTname() {
        return mTname;
    }

    public void setmTname(String tname) {
        mTname = tname;
    }
}
