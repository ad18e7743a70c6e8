/*
 * Keeps the markers drawn from the page's marker data in a map by key, pairing each data object
 * with the SDK marker made for it. setMarkers always starts by removing every marker held, so each
 * call rebuilds the whole set, and it then tells the collision controller once the new set is in
 * place. getMarker and updateMarker let other code reach and move one held marker, and clear
 * removes the SDK markers and empties the map.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's markers on the map, by marker id (a marker without id gets its index).
 */
public class MarkerController extends H5MapController {

    /**
     * A ConcurrentHashMap, so a null key can never be stored. A later marker with the same key
     * replaces the earlier entry here.
     */
    public final Map<String, H5MapMarker> h5MapMarkers = new ConcurrentHashMap<>();

    public MarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Replaces the markers on the map with the given ones; null or empty clears them.
     */
    public void setMarkers(RVAMap map, List<Marker> markers) {
        // Clearing comes before the null checks, so a call with a null map or null list still
        // removes the old markers.
        clear();
        if (map == null || markers == null) {
            return;
        }
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (marker == null) {
                continue;
            }
            RVMarkerOptions options = new RVMarkerOptions(map)
                    .position(new RVLatLng(map, marker.latitude, marker.longitude));
            RVMarker rvMarker = map.addMarker(options);
            if (rvMarker != null && marker.rotate != null) {
                rvMarker.setRotateAngle(marker.rotate.floatValue());
            }
            // Example: for markers [A with id "a", B with no id, null], the keys are "a" and "1".
            // The null at index 2 is skipped but still uses up its index.
            String key = marker.id != null ? marker.id : String.valueOf(i);
            // The entry is kept even when addMarker gave no SDK marker, so getMarker still finds
            // the data; other methods check rvMarker for null.
            h5MapMarkers.put(key, new H5MapMarker(marker, rvMarker));
        }
        // Runs once after the loop so that collision handling sees the full new set. It is not
        // reached when map or markers is null.
        mMapContainer.markerCollisionController.onMarkersChanged();
    }

    /**
     * ConcurrentHashMap throws NullPointerException on a null key, so a null id is answered with
     * null here first.
     */
    public H5MapMarker getMarker(String id) {
        return id != null ? h5MapMarkers.get(id) : null;
    }

    /**
     * Moves a marker (the location marker, say) to where its data now says.
     */
    public void updateMarker(H5MapMarker h5MapMarker) {
        // Returns quietly when there is nothing to move, so callers need no checks of their own.
        if (h5MapMarker == null || h5MapMarker.marker == null || h5MapMarker.rvMarker == null) {
            return;
        }
        // Without a map the position is left as it was, but the rotation below is still applied.
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            h5MapMarker.rvMarker.setPosition(new RVLatLng(map, h5MapMarker.marker.latitude, h5MapMarker.marker.longitude));
        }
        if (h5MapMarker.marker.rotate != null) {
            h5MapMarker.rvMarker.setRotateAngle(h5MapMarker.marker.rotate.floatValue());
        }
    }

    public void hideAllInfoWindow() {
        for (H5MapMarker h5MapMarker : h5MapMarkers.values()) {
            // Only windows that are showing are hidden, and entries with no SDK marker are
            // skipped.
            if (h5MapMarker.rvMarker != null && h5MapMarker.rvMarker.isInfoWindowShown()) {
                h5MapMarker.rvMarker.hideInfoWindow();
            }
        }
    }

    public void clear() {
        for (H5MapMarker h5MapMarker : h5MapMarkers.values()) {
            if (h5MapMarker.rvMarker != null) {
                h5MapMarker.rvMarker.remove();
            }
        }
        // Entries are dropped only after their SDK markers are off the map, so the map and this
        // collection end empty together.
        h5MapMarkers.clear();
    }
}
