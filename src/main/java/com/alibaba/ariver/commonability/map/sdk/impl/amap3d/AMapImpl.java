/*
 * Adapts one AMap 3D map to the SDK-neutral IAMap interface, so callers only ever handle wrapper
 * objects. Calls into the map unwrap each argument's getSDKNode() result, check that it is the
 * matching AMap class and forward it to the wrapped map. Results and callback models coming back
 * out are each wrapped in a new Impl object from the model package. Nearly every method first
 * checks the inherited mSDKNode for null; without a map, setters do nothing and getters return
 * null or a fixed fallback. Listener setters install anonymous AMap listeners that translate each
 * callback, and a null listener clears the AMap listener.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PoiImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayImpl;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The wrapped map is the inherited mSDKNode; this class adds only the cached UI settings wrapper.
 * Because arguments are unwrapped with instanceof, an argument whose node is not the expected AMap
 * type is skipped without any error. The same holds for a null node, since instanceof is false for
 * null.
 */
public class AMapImpl extends AMap3DSDKNode<AMap> implements IAMap<AMap> {
    /**
     * Set by getUiSettings the first time the map returns non-null UiSettings, and returned as is
     * on every later call.
     */
    private UiSettingsImpl mUiSettings;

    /**
     * Passes the map to the base node; the methods below read it back through mSDKNode and treat
     * null as having no map.
     */
    public AMapImpl(AMap aMap) {
        super(aMap);
    }

    /**
     * Moves the camera at once. A null update, or one whose node is not an AMap CameraUpdate, is
     * ignored.
     */
    @Override
    public void moveCamera(ICameraUpdate cameraUpdate) {
        if (null != mSDKNode && null != cameraUpdate) {
            Object node = cameraUpdate.getSDKNode();
            if (node instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate) node);
            }
        }
    }

    /**
     * Animated version of moveCamera with the same unwrap rule and no completion callback; the
     * overloads further down accept a callback.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate) {
        if (null != mSDKNode && null != cameraUpdate) {
            Object node = cameraUpdate.getSDKNode();
            if (node instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate) node);
            }
        }
    }

    /**
     * Adds a polygon and wraps the returned AMap Polygon in a new PolygonImpl. Returns null when
     * there is no map, the options are null, their node is not an AMap PolygonOptions, or AMap
     * returns null, so callers must check the result.
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions polygonOptions) {
        if (null != mSDKNode && null != polygonOptions) {
            Object node = polygonOptions.getSDKNode();
            if (node instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions) node);
                if (null != polygon) {
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same unwrap, add and wrap sequence as addPolygon, and returns null in the same
     * four cases.
     */
    @Override
    public IPolyline addPolyline(IPolylineOptions polylineOptions) {
        if (null != mSDKNode && null != polylineOptions) {
            Object node = polylineOptions.getSDKNode();
            if (node instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions) node);
                if (null != polyline) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    /**
     * Bridges a caller's location source into AMap. AMap calls activate with its own change
     * listener, which is wrapped so that locations pushed by the caller's source reach AMap
     * unchanged. Deactivate is forwarded directly.
     */
    @Override
    public void setLocationSource(final ILocationSource locationSource) {
        if (null != mSDKNode) {
            if (null == locationSource) {
                mSDKNode.setLocationSource(null);
            } else {
                mSDKNode.setLocationSource(new LocationSource() {
                    @Override
                    public void activate(OnLocationChangedListener onLocationChangedListener) {
                        // A null listener from AMap is passed on as null rather than wrapped, so
                        // the source sees exactly what AMap supplied.
                        if (null == onLocationChangedListener) {
                            locationSource.activate(null);
                        } else {
                            locationSource.activate(new IOnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    // Forwards to the listener captured by this particular
                                    // activate call; a later activate builds a fresh wrapper
                                    // around whatever listener that call supplies.
                                    onLocationChangedListener.onLocationChanged(location);
                                }
                            });
                        }
                    }

                    @Override
                    public void deactivate() {
                        locationSource.deactivate();
                    }
                });
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean b) {
        if (null != mSDKNode) {
            mSDKNode.setMyLocationEnabled(b);
        }
    }

    /**
     * Applied only when the style wraps an AMap MyLocationStyle. A null style is ignored and does
     * not reset the current one.
     */
    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        if (null != mSDKNode && null != myLocationStyle) {
            Object node = myLocationStyle.getSDKNode();
            if (node instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle) node);
            }
        }
    }

    @Override
    public void setTrafficEnabled(boolean b) {
        if (null != mSDKNode) {
            mSDKNode.setTrafficEnabled(b);
        }
    }

    /**
     * A null listener clears the AMap listener; otherwise each load event is relayed to the
     * caller's listener with no arguments.
     */
    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener onMapLoadedListener) {
        if (null != mSDKNode) {
            if (null == onMapLoadedListener) {
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        onMapLoadedListener.onMapLoaded();
                    }
                });
            }
        }
    }

    /**
     * Returns a new MarkerImpl around the AMap Marker, or null in the same cases as addPolygon.
     * Marker callbacks below build their own separate MarkerImpl objects, so a listener never
     * receives this exact returned object.
     */
    @Override
    public IMarker addMarker(IMarkerOptions markerOptions) {
        if (null != mSDKNode && null != markerOptions) {
            Object node = markerOptions.getSDKNode();
            if (node instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions) node);
                if (null != marker) {
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    @Override
    public void showMapText(boolean b) {
        if (null != mSDKNode) {
            mSDKNode.showMapText(b);
        }
    }

    /**
     * Ground overlays follow the addPolygon pattern: the options node must be an AMap
     * GroundOverlayOptions, and a null result from AMap gives null.
     */
    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions groundOverlayOptions) {
        if (null != mSDKNode && null != groundOverlayOptions) {
            Object node = groundOverlayOptions.getSDKNode();
            if (node instanceof GroundOverlayOptions) {
                GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) node);
                if (null != groundOverlay) {
                    return new GroundOverlayImpl(groundOverlay);
                }
            }
        }
        return null;
    }

    /**
     * Wraps the Projection in a new ProjectionImpl on every call instead of caching it, so each
     * result wraps whatever AMap returns at that moment.
     */
    @Override
    public IProjection getProjection() {
        if (null != mSDKNode) {
            Projection projection = mSDKNode.getProjection();
            if (null != projection) {
                return new ProjectionImpl(projection);
            }
        }
        return null;
    }

    /**
     * Returns null until the map supplies UiSettings. A null reply is not cached, so the next call
     * asks AMap again.
     */
    @Override
    public IUiSettings getUiSettings() {
        // Wrapper is created once and reused
        if (null == mUiSettings && null != mSDKNode) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (null != uiSettings) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * Tile overlays follow the addPolygon pattern, with an AMap TileOverlayOptions node required.
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        if (null != mSDKNode && null != tileOverlayOptions) {
            Object node = tileOverlayOptions.getSDKNode();
            if (node instanceof TileOverlayOptions) {
                TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions) node);
                if (null != tileOverlay) {
                    return new TileOverlayImpl(tileOverlay);
                }
            }
        }
        return null;
    }

    /**
     * Each call wraps the current AMap CameraPosition in a new CameraPositionImpl. Returns null
     * when there is no map or AMap has no position.
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (null != mSDKNode) {
            CameraPosition cameraPosition = mSDKNode.getCameraPosition();
            if (null != cameraPosition) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    /**
     * The int is forwarded unchanged; LOCATION_TYPE_LOCATE() below supplies one code that can be
     * used here.
     */
    @Override
    public void setMyLocationType(int i) {
        if (null != mSDKNode) {
            mSDKNode.setMyLocationType(i);
        }
    }

    /**
     * Circles follow the addPolygon pattern, with an AMap CircleOptions node required.
     */
    @Override
    public ICircle addCircle(ICircleOptions circleOptions) {
        if (null != mSDKNode && null != circleOptions) {
            Object node = circleOptions.getSDKNode();
            if (node instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) node);
                if (null != circle) {
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    /**
     * Wraps each on-screen marker in a new MarkerImpl and skips null entries. Returns null only
     * when there is no map; a null AMap list gives an empty list. For example, an AMap list [m1,
     * null, m2] yields two wrappers.
     */
    @Override
    public List<IMarker> getMapScreenMarkers() {
        if (null != mSDKNode) {
            List<IMarker> iMarkers = new ArrayList<>();
            List<Marker> markers = mSDKNode.getMapScreenMarkers();
            if (null != markers) {
                for (Marker marker : markers) {
                    if (null != marker) {
                        iMarkers.add(new MarkerImpl(marker));
                    }
                }
            }
            return iMarkers;
        }
        return null;
    }

    @Override
    public void clear() {
        if (null != mSDKNode) {
            mSDKNode.clear();
        }
    }

    /**
     * Relays the Bitmap from the single-argument AMap callback to the caller's listener. A null
     * listener is passed to AMap as null.
     */
    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener onMapScreenShotListener) {
        if (null != mSDKNode) {
            if (null == onMapScreenShotListener) {
                mSDKNode.getMapScreenShot(null);
            } else {
                mSDKNode.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        onMapScreenShotListener.onMapScreenShot(bitmap);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {

                    }
                });
            }
        }
    }

    /**
     * Both callbacks wrap a non-null position in a new CameraPositionImpl and pass a null position
     * through as null, so the caller's listener must accept null in both methods.
     */
    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener onCameraChangeListener) {
        if (null != mSDKNode) {
            if (null == onCameraChangeListener) {
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        if (null == cameraPosition) {
                            onCameraChangeListener.onCameraChange(null);
                        } else {
                            onCameraChangeListener.onCameraChange(new CameraPositionImpl(cameraPosition));
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        if (null == cameraPosition) {
                            onCameraChangeListener.onCameraChangeFinish(null);
                        } else {
                            onCameraChangeListener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                        }
                    }
                });
            }
        }
    }

    /**
     * The caller's boolean result goes back to AMap unchanged. A null marker returns false without
     * calling the caller.
     */
    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener onMarkerClickListener) {
        if (null != mSDKNode) {
            if (null == onMarkerClickListener) {
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (null != marker) {
                            return onMarkerClickListener.onMarkerClick(new MarkerImpl(marker));
                        }
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Both methods wrap the marker and return the caller's View as is. A null marker returns null
     * without calling the caller.
     */
    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        if (null != mSDKNode) {
            if (null == infoWindowAdapter) {
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        if (null != marker) {
                            return infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                        }
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        if (null != marker) {
                            return infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Click events on null markers are dropped, and the caller's listener is not invoked for them.
     */
    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener onInfoWindowClickListener) {
        if (null != mSDKNode) {
            if (null == onInfoWindowClickListener) {
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (null != marker) {
                            onInfoWindowClickListener.onInfoWindowClick(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * Each tapped position is wrapped in a new LatLngImpl; a null position is dropped without
     * calling the caller.
     */
    @Override
    public void setOnMapClickListener(final IOnMapClickListener onMapClickListener) {
        if (null != mSDKNode) {
            if (null == onMapClickListener) {
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (null != latLng) {
                            onMapClickListener.onMapClick(new LatLngImpl(latLng));
                        }
                    }
                });
            }
        }
    }

    /**
     * Each of the three drag phases wraps the marker in a new MarkerImpl per event. One drag
     * therefore hands the caller separate wrapper objects for start, every move and end, and null
     * markers are dropped.
     */
    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener onMarkerDragListener) {
        if (null != mSDKNode) {
            if (null == onMarkerDragListener) {
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDragStart(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDrag(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDragEnd(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike the other setters, this one never reads mSDKNode: it passes this wrapper and the
     * options to the invoker from the factory held by MapSDKProxyPool.INSTANCE. If the pool has no
     * factory or the factory has no invoker, nothing is applied and nothing is reported.
     */
    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions customMapStyleOptions) {
        // Delegated to the V7 invoker provided by the SDK proxy pool
        IAMap3DSDKFactoryV7 aMap3DSDKFactoryV7 = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (null != aMap3DSDKFactoryV7) {
            IAMapInvokerV7 invokerV7 = aMap3DSDKFactoryV7.getMapInvoker();
            if (null != invokerV7) {
                invokerV7.setCustomMapStyle(this, customMapStyleOptions);
            }
        }
    }

    @Override
    public void setMapCustomEnable(boolean b) {
        if (null != mSDKNode) {
            mSDKNode.setMapCustomEnable(b);
        }
    }

    /**
     * The style ID string is forwarded unchecked, null included; setCustomMapStylePath below does
     * the same with its path.
     */
    @Override
    public void setCustomMapStyleID(String style) {
        if (null != mSDKNode) {
            mSDKNode.setCustomMapStyleID(style);
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        if (null != mSDKNode) {
            mSDKNode.setCustomMapStylePath(path);
        }
    }

    /**
     * Null bounds clear the limits in AMap. Bounds whose node is not an AMap LatLngBounds are
     * ignored, which leaves any earlier limits in place.
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds latLngBounds) {
        if (null != mSDKNode) {
            if (null == latLngBounds) {
                mSDKNode.setMapStatusLimits(null);
            } else {
                Object node = latLngBounds.getSDKNode();
                if (node instanceof LatLngBounds) {
                    mSDKNode.setMapStatusLimits((LatLngBounds) node);
                }
            }
        }
    }

    /**
     * The callback is adapted only when it is non-null; otherwise null is passed, and AMap
     * animates without telling anyone. onFinish and onCancel are forwarded one to one.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback cancelableCallback) {
        if (null != mSDKNode && null != cameraUpdate) {
            Object node = cameraUpdate.getSDKNode();
            if (node instanceof CameraUpdate) {
                AMap.CancelableCallback cCallback = null;
                if (null != cancelableCallback) {
                    cCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) node, cCallback);
            }
        }
    }

    /**
     * Works the same as the overload above and also forwards the duration l unchanged to AMap.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, long l, final ICancelableCallback cancelableCallback) {
        if (null != mSDKNode && null != cameraUpdate) {
            Object node = cameraUpdate.getSDKNode();
            if (node instanceof CameraUpdate) {
                AMap.CancelableCallback cCallback = null;
                if (null != cancelableCallback) {
                    cCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) node, l, cCallback);
            }
        }
    }

    @Override
    public void stopAnimation() {
        if (null != mSDKNode) {
            mSDKNode.stopAnimation();
        }
    }

    /**
     * Returns 0f when there is no map, so a caller that divides by this value must guard against
     * zero.
     */
    @Override
    public float getScalePerPixel() {
        if (null != mSDKNode) {
            return mSDKNode.getScalePerPixel();
        }
        return 0f;
    }

    @Override
    public void setCustomTextureResourcePath(String path) {
        if (null != mSDKNode) {
            mSDKNode.setCustomTextureResourcePath(path);
        }
    }

    /**
     * Also returns 0 when there is no map. That value matches none of the codes returned by the
     * MAP_TYPE_ methods below.
     */
    @Override
    public int getMapType() {
        if (null != mSDKNode) {
            return mSDKNode.getMapType();
        }
        return 0;
    }

    /**
     * The code is forwarded unchanged. For example, setMapType(MAP_TYPE_SATELLITE()) sends 2 to
     * AMap.
     */
    @Override
    public void setMapType(int maptype) {
        if (null != mSDKNode) {
            mSDKNode.setMapType(maptype);
        }
    }

    /**
     * Each clicked Poi is wrapped in a new PoiImpl; a null Poi is dropped without calling the
     * caller.
     */
    @Override
    public void setOnPOIClickListener(final IOnPOIClickListener onPOIClickListener) {
        if (null != mSDKNode) {
            if (null == onPOIClickListener) {
                mSDKNode.setOnPOIClickListener(null);
            } else {
                mSDKNode.setOnPOIClickListener(new AMap.OnPOIClickListener() {
                    @Override
                    public void onPOIClick(final Poi poi) {
                        if (null != poi) {
                            onPOIClickListener.onPOIClick(new PoiImpl(poi));
                        }
                    }
                });
            }
        }
    }

    /**
     * All four GL callbacks pass their arguments straight through. AMap's OnMapReferencechanged
     * spelling is mapped to the caller's onMapReferenceChanged.
     */
    @Override
    public void setCustomRender(final ICustomRender iCustomRender) {
        if (null != mSDKNode) {
            if (null == iCustomRender) {
                mSDKNode.setCustomRenderer(null);
            } else {
                mSDKNode.setCustomRenderer(new CustomRenderer() {
                    @Override
                    public void OnMapReferencechanged() {
                        iCustomRender.onMapReferenceChanged();
                    }

                    @Override
                    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                        iCustomRender.onSurfaceCreated(gl10, eglConfig);
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl10, int width, int height) {
                        iCustomRender.onSurfaceChanged(gl10, width, height);

                    }

                    @Override
                    public void onDrawFrame(GL10 gl10) {
                        iCustomRender.onDrawFrame(gl10);
                    }
                });
            }
        }
    }

    /**
     * The mode int is forwarded unchanged; no range check is made here.
     */
    @Override
    public void setRenderMode(int i) {
        if (null != mSDKNode) {
            mSDKNode.setRenderMode(i);
        }
    }

    /**
     * Unwraps both corners and asks AMap for a Float and a LatLng for them under the four
     * paddings. The Float is passed through and the LatLng is rewrapped as a new LatLngImpl.
     * Returns null if there is no map, either corner is null or not an AMap LatLng, or AMap's pair
     * or its LatLng is null.
     */
    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, ILatLng southwest, ILatLng northeast) {
        if (null != mSDKNode && null != southwest && null != northeast) {
            Object node1 = southwest.getSDKNode();
            Object node2 = northeast.getSDKNode();
            if (node1 instanceof LatLng && node2 instanceof LatLng) {
                Pair<Float, LatLng> pair = mSDKNode.calculateZoomToSpanLevel(paddingLeft, paddingRight, paddingTop, paddingBottom, (LatLng) node1, (LatLng) node2);
                if (null != pair && null != pair.second) {
                    return new Pair<>(pair.first, new LatLngImpl(pair.second));
                }
            }
        }
        return null;
    }

    /**
     * Falls back to 3.0f without a map. Since setMinZoomLevel is then a no-op, calling
     * setMinZoomLevel(5f) still leaves this returning 3.0f.
     */
    @Override
    public float getMinZoomLevel() {
        if (null != mSDKNode) {
            return mSDKNode.getMinZoomLevel();
        }
        return 3.0f;
    }

    @Override
    public void setMinZoomLevel(float f) {
        if (null != mSDKNode) {
            mSDKNode.setMinZoomLevel(f);
        }
    }

    /**
     * Falls back to 20.0f without a map. As with the minimum, setMaxZoomLevel has no effect then,
     * so the fallback persists.
     */
    @Override
    public float getMaxZoomLevel() {
        if (null != mSDKNode) {
            return mSDKNode.getMaxZoomLevel();
        }
        return 20.0f;
    }

    @Override
    public void setMaxZoomLevel(float f) {
        if (null != mSDKNode) {
            mSDKNode.setMaxZoomLevel(f);
        }
    }

    /**
     * x and y are forwarded unchanged, with no bounds check.
     */
    @Override
    public void setPointToCenter(int x, int y) {
        if (null != mSDKNode) {
            mSDKNode.setPointToCenter(x, y);
        }
    }

    /**
     * The MAP_TYPE_ methods return fixed codes 1 to 5 without consulting AMap, so they answer even
     * without a map. These are the values setMapType forwards unchanged.
     */
    @Override
    public int MAP_TYPE_NORMAL() {
        return 1;
    }

    @Override
    public int MAP_TYPE_SATELLITE() {
        return 2;
    }

    @Override
    public int MAP_TYPE_NIGHT() {
        return 3;
    }

    @Override
    public int MAP_TYPE_NAVI() {
        return 4;
    }

    @Override
    public int MAP_TYPE_BUS() {
        return 5;
    }

    /**
     * A fixed code of 1, answered without a map, for use with setMyLocationType.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }
}
