/* Stand-in for the map search SDK's RouteBusLineItem (outside SDK, a map service): the bus line ridden in a bus step. */
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder filled only through its setters; getPassStationNum counts the pass-station list and
 * gives 0 when that list was set to null.
 */
public class RouteBusLineItem {
    private float mDistance;
    private float mDuration;
    private List<LatLonPoint> mPolyline = new ArrayList<>();
    private BusStationItem mDepartureBusStation;
    private BusStationItem mArrivalBusStation;
    private List<BusStationItem> mPassStations = new ArrayList<>();
    private String mBusLineName;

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

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        mPolyline = polyline;
    }

    public BusStationItem getDepartureBusStation() {
        return mDepartureBusStation;
    }

    public void setDepartureBusStation(BusStationItem station) {
        mDepartureBusStation = station;
    }

    public BusStationItem getArrivalBusStation() {
        return mArrivalBusStation;
    }

    public void setArrivalBusStation(BusStationItem station) {
        mArrivalBusStation = station;
    }

    public List<BusStationItem> getPassStations() {
        return mPassStations;
    }

    public void setPassStations(List<BusStationItem> passStations) {
        mPassStations = passStations;
    }

    public int getPassStationNum() {
        return mPassStations != null ? mPassStations.size() : 0;
    }

    public String getBusLineName() {
        return mBusLineName;
    }

    public void setBusLineName(String busLineName) {
        mBusLineName = busLineName;
    }
}
