/*
 * Moves or animates the container's embedded map camera so that a list of points comes into view.
 * One point only re-centers the camera; several points are gathered into lat/lng bounds that are
 * fitted with dp padding, or, when keepSkew or keepRotate is requested, turned into a computed
 * zoom and center packed into a full camera position. Settings found in the command's
 * includePoints override the animate and padding arguments. Once a map is present, the container's
 * renderController is notified after the camera step, whether or not an update was built.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.util.Pair;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.MapCommand;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;

public class IncludePointsController extends H5MapController {

    public IncludePointsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Returns with no effect and no render notification when the list is null or empty, or when
     * the container has no map yet.
     */
    public void setIncludePoints(List<Point> list, IncludePadding padding, boolean animate, MapCommand command) {
        if (list == null || list.size() == 0) {
            return;
        }
        RVAMap embedMap = mMapContainer.getMap();
        if (embedMap == null) {
            return;
        }
        RVCameraUpdate update = null;
        // With a single point, only the center is changed; padding, the keep flags and the command
        // are not consulted.
        if (list.size() == 1) {
            update = RVCameraUpdateFactory.changeLatLng(list.get(0).getLatLng(embedMap));
        } else {
            boolean keepSkew = false;
            boolean keepRotate = false;
            // When present, the command's animate value always replaces the argument, but its
            // padding replaces the argument only when non-null.
            if (command != null && command.includePoints != null) {
                keepSkew = command.includePoints.keepSkew;
                keepRotate = command.includePoints.keepRotate;
                animate = command.includePoints.animate;
                if (command.includePoints.padding != null) {
                    padding = command.includePoints.padding;
                }
            }

            // The bounds cover every point, each converted through getLatLng against the current
            // map.
            RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(embedMap);
            for (Point point : list) {
                builder.include(point.getLatLng(embedMap));
            }
            RVLatLngBounds bounds = builder.build();
            // With no padding from either source, every side falls back to 48 dp, cast to int
            // after convertDp.
            if (padding == null) {
                // Keeping tilt or bearing means computing zoom and center separately and building
                // the position by hand. The flag that is false gets 0, so keepSkew true and
                // keepRotate false copies the current tilt and sets the bearing to 0.
                if (keepSkew || keepRotate) {
                    int padding1 = (int) mMapContainer.metricsController.convertDp(48.0);
                    int padding2 = (int) mMapContainer.metricsController.convertDp(48.0);
                    int padding3 = (int) mMapContainer.metricsController.convertDp(48.0);
                    int padding4 = (int) mMapContainer.metricsController.convertDp(48.0);
                    // Arguments go in the order left, right, top, bottom. The Float in the result
                    // is used as the zoom and the RVLatLng as the target.
                    Pair<Float, RVLatLng> result = embedMap.calculateZoomToSpanLevel(padding1, padding2, padding3, padding4,
                            bounds.southwest(), bounds.northeast());
                    if (result != null) {
                        RVCameraPosition cameraPosition = embedMap.getCameraPosition();
                        if (cameraPosition != null) {
                            update = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition(result.second
                                    , result.first, keepSkew ? cameraPosition.tilt : 0,
                                    keepRotate ? cameraPosition.bearing : 0));
                        }
                    }
                }
                // This fallback covers no keep flags, a null zoom result or no current camera
                // position, in which case tilt and bearing are not preserved.
                if (update == null) {
                    update = RVCameraUpdateFactory.newLatLngBounds(bounds,
                            (int) mMapContainer.metricsController.convertDp(48.0));
                }
            } else {
                // Same computation as the default branch, but each side's dp value is converted on
                // its own.
                if (keepSkew || keepRotate) {
                    int padding1 = (int) mMapContainer.metricsController.convertDp(padding.left);
                    int padding2 = (int) mMapContainer.metricsController.convertDp(padding.right);
                    int padding3 = (int) mMapContainer.metricsController.convertDp(padding.top);
                    int padding4 = (int) mMapContainer.metricsController.convertDp(padding.bottom);
                    Pair<Float, RVLatLng> result = embedMap.calculateZoomToSpanLevel(padding1, padding2, padding3, padding4,
                            bounds.southwest(), bounds.northeast());
                    if (result != null) {
                        RVCameraPosition cameraPosition = embedMap.getCameraPosition();
                        if (cameraPosition != null) {
                            update = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition(result.second
                                    , result.first, keepSkew ? cameraPosition.tilt : 0,
                                    keepRotate ? cameraPosition.bearing : 0));
                        }
                    }
                }
                // Here the fallback fits the bounds with separate left, right, top and bottom
                // pixel paddings.
                if (update == null) {
                    update = RVCameraUpdateFactory.newLatLngBoundsRect(bounds,
                            (int) mMapContainer.metricsController.convertDp(padding.left),
                            (int) mMapContainer.metricsController.convertDp(padding.right),
                            (int) mMapContainer.metricsController.convertDp(padding.top),
                            (int) mMapContainer.metricsController.convertDp(padding.bottom));
                }
            }
        }

        if (update != null) {
            // The animate value here may already have been replaced by the command's
            // includePoints.animate.
            if (animate) {
                embedMap.animateCamera(update);
            } else {
                embedMap.moveCamera(update);
            }
        } else {
            RVLogger.e("RVEmbedMapView", "no camera update for include points");
        }
        // Reached even when the update was null and the camera did not move.
        mMapContainer.renderController.onIncludePointsChange();
        RVLogger.d("RVEmbedMapView", "setIncludePoints");
    }
}
