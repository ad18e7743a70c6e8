/* Stand-in for the Google Maps add-on library's MapView (outside SDK, a map): an empty view that keeps its
 * centre, zoom and the overlays put on it; it fetches and draws no map. */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center;
    int zoom;
    private final List<Object> overlays = new ArrayList<Object>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, String apiKey) {
        super(context);
    }

    /** The map has no tiles to fetch ahead. */
    public void preLoad() {
    }

    public List<Object> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }
}
