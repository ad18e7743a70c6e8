package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * The map's render data as the page last set it: centre and zoom, markers, polylines and the other
 * parts of the map, read from the render JSON (keys as in H5MapRenderOptimizer).
 */
public class MapData implements Serializable {

    public double latitude = -1;

    public double longitude = -1;

    public float scale = -1;

    public int mapType;

    public boolean showLocation;

    public List<Marker> markers;

    public List<Polyline> polyline;

    public List<Circle> circles;

    public IncludePoints includePoints;

    public MarkerCollision markerCollision;

    public MapCommand command;

    public Setting setting;

    /**
     * 原生地图 Setting
     */
    public static class Setting implements Serializable {
        public LocationMarker locationMarker;
    }
}
