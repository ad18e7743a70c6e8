/*
 * Hides markers whose on-screen positions crowd each other as the camera moves. onMarkersChanged
 * sets mWatchCamera when any marker asks for camera-driven collision. While that flag is set, the
 * map is not a web map and collision is enabled in config, both camera callbacks recompute
 * collisions. Each pass projects eligible markers to screen pixels, sorts them by rank and groups
 * them with GridDistance. Within each group the leader marker stays visible and every other member
 * is flagged as collided. mCollisionHideMarkers is then replaced with the new hidden set, and
 * markers that dropped out of it are reset.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图碰撞控制器
 */
public class MarkerCollisionController extends H5MapController {

    /** 在地图缩放回调中碰撞时，是否有marker需要监听地图范围 */
    public boolean mWatchCamera;

    /**
     * Markers hidden by the last collision pass, keyed by marker id. Each pass diffs against this
     * map to find markers that just left the hidden set, then replaces its contents.
     */
    public ConcurrentHashMap<String, H5MapMarker> mCollisionHideMarkers = new ConcurrentHashMap<>();

    public MarkerCollisionController(H5MapContainer container) {
        super(container);
    }

    /**
     * Marker增删时,检查marker集合是否有碰撞需要监听
     */
    public void onMarkersChanged() {
        // Reset before scanning so that removing the last watching marker turns watching off; an
        // empty marker map leaves it false.
        mWatchCamera = false;
        if (mMapContainer.markerController.h5MapMarkers.size() != 0) {
            for (Map.Entry<String, H5MapMarker> markerEntry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
                H5MapMarker h5MapMarker = markerEntry.getValue();
                if (h5MapMarker.isWatchCameraForCollision()) {
                    mWatchCamera = true;
                    break;
                }
            }
        }
    }

    public boolean isWatchCamera() {
        return mWatchCamera;
    }

    public void onCameraChanging(RVCameraPosition cameraPosition) {
        if (!mWatchCamera) {
            return;
        }

        RVAMap map = mMapContainer.getMap();
        //webmap 不在这里进行碰撞运算
        if (map != null && map.isWebMapSdk()) {
            return;
        }

        if (!mMapContainer.configController.isMapDoCollisionEnabled()) {
            return;
        }

        try {
            // Passes finished as false because the camera is still moving.
            doCollisionMarkers(cameraPosition, false);
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    public void onCameraChanged(RVCameraPosition cameraPosition, boolean finished) {
        if (!mWatchCamera) {
            return;
        }

        RVAMap map = mMapContainer.getMap();
        //webmap 不在onCameraChangeFinish进行碰撞运算
        if (map != null && map.isWebMapSdk() ) {
            return;
        }

        if (!mMapContainer.configController.isMapDoCollisionEnabled()) {
            return;
        }

        try {
            doCollisionMarkers(cameraPosition, finished);
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }


    /**
     * finished only shows up in the debug log; it does not change what is computed.
     */
    private void doCollisionMarkers(RVCameraPosition cameraPosition, boolean finished) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "doCollisionMarkers: " + cameraPosition.target.getLatitude() + "," + cameraPosition.target.getLongitude() +" " + cameraPosition.zoom + " " +  finished);
        }

        RVProjection projection = mMapContainer.getMap().getProjection();
        Map<String, H5MapMarker> addCollisionHideMarkers = new HashMap<>();
        Map<String, H5MapMarker> deleteCollisionHideMarkers = new HashMap<>();

        Map<String, H5MapMarker> collisionHideMarkers = doCollisionMarkers(projection);
        // Diffs the new result against the previous one. If marker A is newly hidden, it lands in
        // the add map. If marker B was hidden before and is not now, it lands in the delete map
        // and has its clustered root and collision flag cleared. Every marker that is not hidden
        // gets onClusterStateChanged.
        for (Map.Entry<String, H5MapMarker> markerEntry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            String key = markerEntry.getKey();
            H5MapMarker value = markerEntry.getValue();

            if (collisionHideMarkers.containsKey(key)) { //需要被碰撞的点
                if (!mCollisionHideMarkers.containsKey(key)) {
                    addCollisionHideMarkers.put(key, value);
                }
            } else { //不需要被碰撞的点
                if (mCollisionHideMarkers.containsKey(key)) {
                    deleteCollisionHideMarkers.put(key, value);

                    value.setClusteredRoot(null);
                    value.setCollision(false);
                }

                //刷新聚合状态
                value.onClusterStateChanged();
            }
        }

        // Clear then putAll so the stored set matches exactly the latest result, with no stale ids
        // carried over.
        mCollisionHideMarkers.clear();
        mCollisionHideMarkers.putAll(collisionHideMarkers);


        // The add and delete maps exist here only to produce these counts.
        RVLogger.d("RVEmbedMapView", "add collision " + addCollisionHideMarkers.size() + " markers and delete collision " + deleteCollisionHideMarkers.size() + " markers with total collision " + collisionHideMarkers.size() + " markers");
    }
    /**
     * 根据重叠区域大小从所有的marker中选出需要碰撞隐藏的Marker
     *
     * @return 返回需要碰撞移除展示的marker
     */
    private Map<String, H5MapMarker> doCollisionMarkers(RVProjection projection) {
        // Returns an empty map when there is no collision config or no context, so the caller
        // treats every previously hidden marker as shown again.
        Map<String, H5MapMarker> collisionHideMarkers = new HashMap<>();
        MarkerCollision markerCollision = mMapContainer.renderController.getMarkerCollision();
        if (markerCollision == null) {
            return collisionHideMarkers;
        }
        if (mMapContainer.getContext() == null) {
            return collisionHideMarkers;
        }
        List<Cell> cells = new ArrayList<>();
        for (Map.Entry<String, H5MapMarker> markerEntry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker h5MapMarker = markerEntry.getValue();
            // Clustered markers are left out so that clustering and collision do not act on the
            // same marker. screenLocation is recomputed on each pass because the projection
            // changes with the camera.
            if (h5MapMarker.canCollision()
                    && h5MapMarker.isVisible()
                    && !h5MapMarker.isClustered()) { //参与聚合的点不参与碰撞
                h5MapMarker.screenLocation = projection.toScreenLocation(h5MapMarker.getPosition());
                Cell cell = new Cell(h5MapMarker);
                cells.add(cell);
            }
        }

        // 优先级 sort from high to low
        Collections.sort(cells, new Comparator<Cell>() {
            @Override
            public int compare(Cell o1, Cell o2) {
                if (o1.target instanceof H5MapMarker && o2.target instanceof H5MapMarker) {
                    H5MapMarker h1 = (H5MapMarker) o1.target;
                    H5MapMarker h2 = (H5MapMarker) o2.target;
                    if (h1.marker != null && h2.marker != null && h1.marker.rank != null && h2.marker.rank != null) {
                        return h2.marker.rank.compareTo(h1.marker.rank);
                    }
                }
                return 0;
            }
        });

        // collisionDistance is given in dp and converted to pixels before the grid grouping.
        List<Cell> parents = GridDistance.collision(cells, (int) mMapContainer.metricsController.convertDp(markerCollision.collisionDistance));
        for (Cell parent : parents) {
            // A parent whose target is itself a marker needs no handling. A grouped parent carries
            // its leader marker in refer instead.
            if (parent.target instanceof H5MapMarker) {

            } else {
                if (parent.refer != null && parent.refer.target instanceof H5MapMarker) {

                } else {
                    RVLogger.w("RVEmbedMapView", "cell refer is not marker");
                    continue;
                }

                H5MapMarker leaderMarker = (H5MapMarker) parent.refer.target;
                // The leader is explicitly un-collided so it stays shown even if an earlier pass
                // hid it.
                leaderMarker.setCollision(false);

                List<H5MapMarker> clusteredMarkers = new ArrayList<>();
                for (Cell child : parent.children) {
                    if (child.target instanceof H5MapMarker) {

                    } else {
                        RVLogger.w("RVEmbedMapView", "cell child target is not marker");
                        continue;
                    }

                    H5MapMarker h5MapMarker = (H5MapMarker)child.target;
                    // The leader is also among the children, so skip it here to avoid hiding it.
                    if (h5MapMarker == leaderMarker) {
                        continue;
                    }
                    h5MapMarker.setCollision(true);

                    clusteredMarkers.add(h5MapMarker);
                    // A marker with an empty id is still flagged as collided but is not returned,
                    // so the caller never tracks or resets it.
                    if (!TextUtils.isEmpty(h5MapMarker.id)) {
                        collisionHideMarkers.put(h5MapMarker.id, h5MapMarker);
                    }
                }
            }
        }
        return collisionHideMarkers;
    }
}
