/* Stand-in for the map SDK's CameraUpdateFactory (outside SDK, a map renderer): the camera changes the callers
 * ask for; a bounds change picks the largest zoom at which the bounds fit the map. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, w, h) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, from.zoom + 1, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, from.zoom - 1, from.tilt, from.bearing));
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, from.zoom, tilt, from.bearing));
    }

    public static CameraUpdate changeBearing(final float bearing) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, from.zoom, from.tilt, bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((from, w, h) -> {
            if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
                return from;
            }
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            float zoom = AMap.zoomToSpan(bounds.southwest, bounds.northeast,
                    w - left - right, h - top - bottom);
            return new CameraPosition(center, zoom, from.tilt, from.bearing);
        });
    }
}
