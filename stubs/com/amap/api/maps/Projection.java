/* Stand-in for the map SDK's Projection (outside SDK, a map renderer): screen points and places on the map,
 * worked out from the camera and the view's size. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Points come from flat Web Mercator offsets around the view's centre, leaving out the camera's
 * tilt and bearing, whereas the SDK projects through its rotated and tilted map.
 */
public class Projection {
    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        if (latLng == null || camera.target == null) {
            return null;
        }
        double dx = MapProjectionMath.x(latLng.longitude, camera.zoom) - MapProjectionMath.x(camera.target.longitude, camera.zoom);
        double dy = MapProjectionMath.y(latLng.latitude, camera.zoom) - MapProjectionMath.y(camera.target.latitude, camera.zoom);
        return new Point((int) Math.round(mMap.getCenterX() + dx), (int) Math.round(mMap.getCenterY() + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = mMap.getCameraPosition();
        if (point == null || camera.target == null) {
            return null;
        }
        double x = MapProjectionMath.x(camera.target.longitude, camera.zoom) + point.x - mMap.getCenterX();
        double y = MapProjectionMath.y(camera.target.latitude, camera.zoom) + point.y - mMap.getCenterY();
        return new LatLng(MapProjectionMath.latitude(y, camera.zoom), MapProjectionMath.longitude(x, camera.zoom));
    }

    public VisibleRegion getVisibleRegion() {
        int width = mMap.getWidth();
        int height = mMap.getHeight();
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
