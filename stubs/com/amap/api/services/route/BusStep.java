/* Stand-in for the map search SDK's BusStep (outside SDK, a map service): one step of a bus way: a walk, then a bus line, a railway or a taxi. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusStep {
    private WalkPath mWalk;
    private List<RouteBusLineItem> mBusLines = new ArrayList<>();
    private RouteRailwayItem mRailway;
    private TaxiItem mTaxi;

    public WalkPath getWalk() {
        return mWalk;
    }

    public void setWalk(WalkPath walk) {
        mWalk = walk;
    }

    public RouteBusLineItem getBusLine() {
        return mBusLines == null || mBusLines.isEmpty() ? null : mBusLines.get(0);
    }

    public List<RouteBusLineItem> getBusLines() {
        return mBusLines;
    }

    public void setBusLines(List<RouteBusLineItem> busLines) {
        mBusLines = busLines;
    }

    public RouteRailwayItem getRailway() {
        return mRailway;
    }

    public void setRailway(RouteRailwayItem railway) {
        mRailway = railway;
    }

    public TaxiItem getTaxi() {
        return mTaxi;
    }

    public void setTaxi(TaxiItem taxi) {
        mTaxi = taxi;
    }
}
