/* Stand-in for the map search SDK's RouteRailwayItem (outside SDK, a map service): the railway part of a bus step. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteRailwayItem {
    private String mTime;
    private List<RailwayStationItem> mViastops = new ArrayList<>();
    private float mDistance;
    private RailwayStationItem mDeparturestop;
    private RailwayStationItem mArrivalstop;
    private String mName;

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public RailwayStationItem getDeparturestop() {
        return mDeparturestop;
    }

    public void setDeparturestop(RailwayStationItem departurestop) {
        mDeparturestop = departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return mArrivalstop;
    }

    public void setArrivalstop(RailwayStationItem arrivalstop) {
        mArrivalstop = arrivalstop;
    }

    /** The ride's time in seconds, as text. */
    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public List<RailwayStationItem> getViastops() {
        return mViastops;
    }

    public void setViastops(List<RailwayStationItem> viastops) {
        mViastops = viastops;
    }

    /** The train's name. */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
