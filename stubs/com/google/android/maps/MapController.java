/* Stand-in for the Google Maps add-on library's MapController (outside SDK, a map): keeps the centre and zoom
 * that the screen sets on its map; no map is drawn. */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = zoomLevel;
        return zoomLevel;
    }
}
