/*
 * Puts one map controller API in front of whichever map SDK object (IAMap) it is given, so callers
 * deal only with RV-prefixed model types. Most calls forward to mSDKNode, unwrapping RV option
 * objects through getSDKNode() and wrapping each SDK object it returns into a new RV wrapper.
 * Listener setters install anonymous adapters that convert every SDK callback argument into its RV
 * counterpart before it reaches the caller's listener. Static helpers look up constants through
 * the factory that MapSDKManager finds for a MapSDKContext, falling back to fixed numbers when
 * none is found. A main-thread Handler, the projection wrapper and the UI settings wrapper are
 * created lazily and then shared, and when isGoogleMapSdk() reports true, camera updates and
 * camera-change events are routed through that handler.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Map controller compatible between google map and amap.
 */
public class RVAMap extends RVMapSDKNode<IAMap> {

    private static final String TAG = "RVAMap";

    /**
     * Cached wrapper built on the first getProjection() call; every later call returns this same
     * instance.
     */
    public RVProjection mProjection;

    /**
     * Created lazily by obtainMainHandler() and shared by every task this class posts, so all of
     * them run on the main looper in the order they were posted.
     */
    public Handler mMainHandler;
    /**
     * Cached wrapper around the SDK's UI settings, built by the first getUiSettings() call and
     * reused after that.
     */
    public RVUiSettings mUiSettings;

    /**
     * 非厂商sdk实现的interface 使用示例如下：
     * <pre>{@code
     * RVAMap rvAMap = new RVAMap(new IAMap() {
     * //add your logic here
     * });
     * }</pre>
     */
    public RVAMap(IAMap sdkNode) {
        // The same object is handed to the superclass twice; from then on the methods here reach
        // it through mSDKNode.
        super(sdkNode, sdkNode);
        // A null node is only logged, not rejected, so most later calls that dereference mSDKNode
        // without a check will throw.
        if (null == mSDKNode) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Builds the Handler on the first call and reuses it afterwards; because it is bound to the
     * main looper, a Runnable posted from any thread runs on the main thread.
     */
    public Handler obtainMainHandler() {
        if (null == mMainHandler) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    /**
     * Resolves the constant through the factory for this context; for example, no factory gives
     * 0x01, and a factory whose staticMyLocationStyle() returns null also gives 0x01.
     */
    public static int LOCATION_TYPE_LOCATE(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (null == factory) {
            return 0x01;
        }

        final IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
        if (null != myLocationStyle) {
            return myLocationStyle.LOCATION_TYPE_LOCATE();
        } else {
            return 0x01;
        }
    }

    public static int MAP_TYPE_NORMAL(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        // The null check on the factory folds two cases into one: a missing factory and a factory
        // with no static map both fall through to the fixed fallback below.
        final IAMap aMap = null != factory ? factory.staticAMap() : null;
        if (null != aMap) {
            return aMap.MAP_TYPE_NORMAL();
        } else {
            return 0x01;
        }
    }

    /**
     * Same lookup as MAP_TYPE_NORMAL; when no factory or no static map is available the result is
     * 0x02.
     */
    public static int MAP_TYPE_SATELLITE(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        final IAMap aMap = null != factory ? factory.staticAMap() : null;
        if (null != aMap) {
            return aMap.MAP_TYPE_SATELLITE();
        } else {
            return 0x02;
        }
    }

    /**
     * When no factory or no static map is available the result is 0x03.
     */
    public static int MAP_TYPE_NIGHT(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        final IAMap aMap = null != factory ? factory.staticAMap() : null;
        if (null != aMap) {
            return aMap.MAP_TYPE_NIGHT();
        } else {
            return 0x03;
        }
    }

    /**
     * When no factory or no static map is available the result is 0x04.
     */
    public static int MAP_TYPE_NAVI(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        final IAMap aMap = null != factory ? factory.staticAMap() : null;
        if (null != aMap) {
            return aMap.MAP_TYPE_NAVI();
        } else {
            return 0x04;
        }
    }

    /**
     * When no factory or no static map is available the result is 0x05.
     */
    public static int MAP_TYPE_BUS(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        final IAMap aMap = null != factory ? factory.staticAMap() : null;
        if (null != aMap) {
            return aMap.MAP_TYPE_BUS();
        } else {
            return 0x05;
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        mSDKNode.setTrafficEnabled(enabled);
    }

    public void showMapText(boolean isshow) {
        mSDKNode.showMapText(isshow);
    }

    /**
     * Caller-facing camera listener; it receives RVCameraPosition wrappers, and receives null
     * where the SDK reported a null position.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(RVCameraPosition cameraPosition);

        void onCameraChangeFinish(RVCameraPosition cameraPosition);
    }

    /**
     * Caller-facing animation callback; the animateCamera overloads that accept one adapt it to
     * the SDK's ICancelableCallback.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapScreenShotListener {
        /**
         * 对地图进行截屏回调接口
         */
        public void onMapScreenShot(Bitmap bitmap);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(RVMarker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(RVLatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(RVMarker marker);

        void onMarkerDrag(RVMarker marker);

        void onMarkerDragEnd(RVMarker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(RVMarker marker);

        View getInfoContents(RVMarker marker);
    }

    /**
     * Wraps the SDK projection only once, so a projection that the SDK replaces afterwards will
     * not be reflected in the cached wrapper.
     */
    public final RVProjection getProjection() {
        if (null == mProjection) {
            mProjection = new RVProjection(mSDKNode.getProjection());
        }
        return mProjection;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(RVMarker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * A null source is forwarded as null; otherwise an adapter bridges both directions, so the SDK
     * activates the caller's source and locations pushed by that source reach the SDK.
     */
    public void setLocationSource(final RVLocationSource rvLocationSource) {
        if (null == rvLocationSource) {
            mSDKNode.setLocationSource(null);
        } else {
            mSDKNode.setLocationSource(new IAMap.ILocationSource() {
                @Override
                public void activate(final IAMap.IOnLocationChangedListener onLocationChangedListener) {
                    // When the SDK activates without a listener, the caller's source is activated
                    // with null as well, rather than with a wrapper around nothing.
                    if (null == onLocationChangedListener) {
                        rvLocationSource.activate(null);
                    } else {
                        // Each Location the caller's source reports is passed unchanged to the
                        // SDK's listener, with no conversion.
                        rvLocationSource.activate(new RVLocationSource.OnLocationChangedListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                onLocationChangedListener.onLocationChanged(location);
                            }
                        });
                    }
                }

                @Override
                public void deactivate() {
                    rvLocationSource.deactivate();
                }
            });
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mSDKNode.setMyLocationEnabled(enabled);
    }

    /**
     * Lazily wraps the SDK's UI settings; later calls return the same wrapper.
     */
    public RVUiSettings getUiSettings() {
        if (mUiSettings == null) {
            mUiSettings = new RVUiSettings(mSDKNode.getUiSettings());
        }
        return mUiSettings;
    }

    /**
     * A null options argument yields null, and so does any Throwable raised while adding or
     * wrapping, which is logged first; the other add methods below do not catch, so their SDK
     * errors propagate to the caller.
     */
    public final RVMarker addMarker(RVMarkerOptions markerOptions) {
        if (null == markerOptions) {
            return null;
        } else {
            try {
                return new RVMarker(this.mSDKNode.addMarker(markerOptions.getSDKNode()));
            } catch (Throwable t) {
                RVLogger.e(TAG ,t);
                return null;
            }
        }
    }

    /**
     * Null options give null; otherwise the SDK overlay is wrapped, with no exception handling.
     */
    public final RVGroundOverlay addGroundOverlay(RVGroundOverlayOptions groundOverlayOptions) {
        if (null == groundOverlayOptions) {
            return null;
        } else {
            return new RVGroundOverlay(this.mSDKNode.addGroundOverlay(groundOverlayOptions.getSDKNode()));
        }
    }

    public final RVTileOverlay addTileOverlay(RVTileOverlayOptions options) {
        if (null == options) {
            return null;
        } else {
            return new RVTileOverlay(this.mSDKNode.addTileOverlay(options.getSDKNode()));
        }
    }

    /**
     * Builds a new RVCameraPosition on every call, so repeated calls return distinct wrapper
     * objects.
     */
    public final RVCameraPosition getCameraPosition() {
        return new RVCameraPosition(mSDKNode.getCameraPosition());
    }

    public void setMyLocationType(int type) {
        mSDKNode.setMyLocationType(type);
    }

    /**
     * Null options give null; otherwise the circle the SDK returns is wrapped.
     */
    public RVCircle addCircle(RVCircleOptions circleOptions) {
        if (circleOptions == null) {
            return null;
        } else {
            return new RVCircle(mSDKNode.addCircle(circleOptions.getSDKNode()));
        }
    }

    public RVPolygon addPolygon(RVPolygonOptions options) {
        if (null == options) {
            return null;
        } else {
            return new RVPolygon(this.mSDKNode.addPolygon(options.getSDKNode()));
        }
    }

    public RVPolyline addPolyline(RVPolylineOptions options) {
        if (null == options) {
            return null;
        } else {
            return new RVPolyline(this.mSDKNode.addPolyline(options.getSDKNode()));
        }
    }

    /**
     * Always returns a non-null list: a null result from the SDK gives an empty list, and three
     * SDK markers give three new RVMarker wrappers in the same order.
     */
    public List<RVMarker> getMapScreenMarkers() {
        final List<RVMarker> markers = new ArrayList<>();
        final List<? extends IMarker> iMarkers = mSDKNode.getMapScreenMarkers();
        if (null != iMarkers) {
            for (final IMarker marker : iMarkers) {
                markers.add(new RVMarker(marker));
            }
        }
        return markers;
    }

    /**
     * A null style is ignored, so this call leaves the current style as it is.
     */
    public void setMyLocationStyle(RVMyLocationStyle style) {
        if (style == null) {
            return;
        }
        mSDKNode.setMyLocationStyle(style.getSDKNode());
    }

    public void clear() {
        mSDKNode.clear();
    }

    /**
     * A null update is ignored. When isGoogleMapSdk() is true and the caller is off the main
     * thread, the move is posted to the main handler, so it happens after this method returns; in
     * every other case it runs on the calling thread.
     */
    public void moveCamera(final RVCameraUpdate update) {
        if (update == null) {
            return;
        }

        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {
                mSDKNode.moveCamera(update.getSDKNode());
            } else {
                // The update object is captured and unwrapped only when the Runnable runs, so it
                // must remain usable until the main thread processes the post.
                obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSDKNode.moveCamera(update.getSDKNode());
                    }
                });
            }
        } else {
            mSDKNode.moveCamera(update.getSDKNode());
        }
    }

    /**
     * A null listener is passed on as null; otherwise the SDK's bitmap is handed to the caller
     * unchanged.
     */
    public void getMapScreenShot(final OnMapScreenShotListener onMapScreenShotListener) {
        if (null == onMapScreenShotListener) {
            mSDKNode.getMapScreenShot(null);
        } else {
            mSDKNode.getMapScreenShot(new IAMap.IOnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bmp) {
                    onMapScreenShotListener.onMapScreenShot(bmp);
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null to detach. The adapter wraps each non-null
     * ICameraPosition in a new RVCameraPosition and passes null through unchanged.
     */
    public void setOnCameraChangeListener(final OnCameraChangeListener onCameraChangeListener) {
        if (null == onCameraChangeListener) {
            mSDKNode.setOnCameraChangeListener(null);
        } else {
            mSDKNode.setOnCameraChangeListener(new IAMap.IOnCameraChangeListener() {
                @Override
                public void onCameraChange(final ICameraPosition cameraPosition) {
                    // When isGoogleMapSdk() is true, the event is always posted to the main
                    // handler, even when it already arrives on the main thread, so delivery is
                    // deferred; both event kinds go through the same handler, so change and finish
                    // keep their order.
                    if (isGoogleMapSdk()) {
                        obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onCameraChangeListener.onCameraChange(null != cameraPosition ?
                                        new RVCameraPosition(cameraPosition) : null);
                            }
                        });
                    } else {
                        // For other SDKs the listener runs synchronously on whatever thread the
                        // SDK reports from.
                        onCameraChangeListener.onCameraChange(null != cameraPosition ?
                                new RVCameraPosition(cameraPosition) : null);
                    }
                }

                @Override
                public void onCameraChangeFinish(final ICameraPosition cameraPosition) {
                    if (isGoogleMapSdk()) {
                        obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onCameraChangeListener.onCameraChangeFinish(null != cameraPosition ?
                                        new RVCameraPosition(cameraPosition) : null);
                            }
                        });
                    } else {
                        onCameraChangeListener.onCameraChangeFinish(null != cameraPosition ?
                                new RVCameraPosition(cameraPosition) : null);
                    }
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null; otherwise SDK markers are wrapped before the caller
     * sees them.
     */
    public void setOnMarkerClickListener(final OnMarkerClickListener onMarkerClickListener) {
        if (null == onMarkerClickListener) {
            mSDKNode.setOnMarkerClickListener(null);
        } else {
            mSDKNode.setOnMarkerClickListener(new IAMap.IOnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IMarker marker) {
                    // A null marker short-circuits to false without calling the caller; otherwise
                    // the caller's return value is passed back to the SDK unchanged.
                    return null != marker && onMarkerClickListener.onMarkerClick(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * A null adapter is forwarded as null; otherwise a fresh RVMarker is built for each request.
     */
    public void setInfoWindowAdapter(final InfoWindowAdapter infoWindowAdapter) {
        if (null == infoWindowAdapter) {
            mSDKNode.setInfoWindowAdapter(null);
        } else {
            mSDKNode.setInfoWindowAdapter(new IAMap.IInfoWindowAdapter() {
                @Override
                public View getInfoWindow(IMarker marker) {
                    // A null marker returns a null view without consulting the caller's adapter;
                    // the same holds for getInfoContents.
                    return null != marker ? infoWindowAdapter.getInfoWindow(new RVMarker(marker)) : null;
                }

                @Override
                public View getInfoContents(IMarker marker) {
                    return null != marker ? infoWindowAdapter.getInfoContents(new RVMarker(marker)) : null;
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null; the adapter drops events that carry a null marker.
     */
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener onInfoWindowClickListener) {
        if (null == onInfoWindowClickListener) {
            mSDKNode.setOnInfoWindowClickListener(null);
        } else {
            mSDKNode.setOnInfoWindowClickListener(new IAMap.IOnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onInfoWindowClickListener.onInfoWindowClick(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null; otherwise the load event is relayed with no arguments
     * to convert.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener onMapLoadedListener) {
        if (null == onMapLoadedListener) {
            mSDKNode.setOnMapLoadedListener(null);
        } else {
            mSDKNode.setOnMapLoadedListener(new IAMap.IOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    onMapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null; clicks that report a null position are dropped, and
     * the rest are wrapped in RVLatLng.
     */
    public void setOnMapClickListener(final OnMapClickListener onMapClickListener) {
        if (null == onMapClickListener) {
            mSDKNode.setOnMapClickListener(null);
        } else {
            mSDKNode.setOnMapClickListener(new IAMap.IOnMapClickListener() {
                @Override
                public void onMapClick(ILatLng latLng) {
                    if (latLng == null) {
                        return;
                    }
                    onMapClickListener.onMapClick(new RVLatLng(latLng));
                }
            });
        }
    }

    /**
     * A null listener is forwarded as null; for each of the three drag phases a null marker is
     * dropped and a non-null one is wrapped in a new RVMarker.
     */
    public void setOnMarkerDragListener(final OnMarkerDragListener onMarkerDragListener) {
        if (null == onMarkerDragListener) {
            mSDKNode.setOnMarkerDragListener(null);
        } else {
            mSDKNode.setOnMarkerDragListener(new IAMap.IOnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDragStart(new RVMarker(marker));
                }

                @Override
                public void onMarkerDrag(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDrag(new RVMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDragEnd(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * Returns without touching the SDK when either the options or their SDK node is null, so the
     * current custom style stays in place.
     */
    public void setCustomMapStyle(RVCustomMapStyleOptions customMapStyleOptions) {
        if (customMapStyleOptions == null || customMapStyleOptions.getSDKNode() == null) {
            return;
        }
        mSDKNode.setCustomMapStyle(customMapStyleOptions.getSDKNode());
    }

    public void setMapCustomEnable(boolean enabled) {
        mSDKNode.setMapCustomEnable(enabled);
    }

    public void setCustomMapStyleID(String styleID) {
        mSDKNode.setCustomMapStyleID(styleID);
    }

    public void setCustomMapStylePath(String path) {
        mSDKNode.setCustomMapStylePath(path);
    }

    /**
     * Unlike setCustomMapStyle, a null bounds argument is forwarded to the SDK as null.
     */
    public void setMapStatusLimits(RVLatLngBounds latLngBounds) {
        if (latLngBounds == null) {
            mSDKNode.setMapStatusLimits(null);
        } else {
            mSDKNode.setMapStatusLimits(latLngBounds.getSDKNode());
        }
    }

    /**
     * Follows the same threading rule as moveCamera: posting happens only when isGoogleMapSdk() is
     * true and the caller is off the main thread.
     */
    public void animateCamera(final RVCameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return;
        }

        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {
                mSDKNode.animateCamera(cameraUpdate.getSDKNode());
            } else {
                obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSDKNode.animateCamera(cameraUpdate.getSDKNode());
                    }
                });
            }
        } else {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode());
        }
    }

    /**
     * A null update is ignored; this overload and the timed one below call the SDK on the calling
     * thread without the main-thread posting used above, and a null callback is passed on as null.
     */
    public final void animateCamera(final RVCameraUpdate cameraUpdate, final CancelableCallback cancelableCallback) {
        if (cameraUpdate == null) {
            return;
        }
        if (null == cancelableCallback) {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), null);
        } else {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), new IAMap.ICancelableCallback() {
                @Override
                public void onFinish() {
                    cancelableCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    cancelableCallback.onCancel();
                }
            });
        }
    }

    /**
     * The duration t is passed to the SDK unchanged; callbacks are relayed one to one.
     */
    public final void animateCamera(RVCameraUpdate cameraUpdate, long t, final CancelableCallback cancelableCallback) {
        if (cameraUpdate == null) {
            return;
        }
        if (null == cancelableCallback) {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), t, null);
        } else {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), t, new IAMap.ICancelableCallback() {
                @Override
                public void onFinish() {
                    cancelableCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    cancelableCallback.onCancel();
                }
            });
        }
    }

    public final void stopAnimation() {
        mSDKNode.stopAnimation();
    }

    public float getScalePerPixel() {
        return mSDKNode.getScalePerPixel();
    }

    public void setCustomTextureResourcePath(String path) {
        mSDKNode.setCustomTextureResourcePath(path);
    }

    public int getMapType() {
        return mSDKNode.getMapType();
    }

    public void setMapType(int mapType) {
        mSDKNode.setMapType(mapType);
    }

    /**
     * A null listener is forwarded as null; POI events that report null are dropped, and the rest
     * are wrapped in RVPoi.
     */
    public void setOnPOIClickListener(final OnPOIClickListener onPOIClickListener) {
        if (null == onPOIClickListener) {
            mSDKNode.setOnPOIClickListener(null);
        } else {
            mSDKNode.setOnPOIClickListener(new IAMap.IOnPOIClickListener() {
                @Override
                public void onPOIClick(IPoi poi) {
                    if (null == poi) {
                        return;
                    }
                    onPOIClickListener.onPOIClick(new RVPoi(poi));
                }
            });
        }
    }

    /**
     * A null renderer is forwarded as null; otherwise each render callback, including the GL
     * surface and frame calls, is relayed with its arguments unchanged.
     */
    public void setCustomRender(final RVCustomRender customRender) {
        if (null == customRender) {
            mSDKNode.setCustomRender(null);
        } else {
            mSDKNode.setCustomRender(new IAMap.ICustomRender() {
                @Override
                public void onMapReferenceChanged() {
                    customRender.onMapReferenceChanged();
                }

                @Override
                public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                    customRender.onSurfaceCreated(gl10, eglConfig);
                }

                @Override
                public void onSurfaceChanged(GL10 gl10, int width, int height) {
                    customRender.onSurfaceChanged(gl10, width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl10) {
                    customRender.onDrawFrame(gl10);
                }
            });
        }
    }

    public void setRenderMode(int renderMode) {
        mSDKNode.setRenderMode(renderMode);
    }

    /**
     * Returns null when mSDKNode or either corner is null, or when the SDK returns no pair. For
     * example, an SDK result of (15.5, position) becomes Pair(15.5f, RVLatLng wrapping that
     * position).
     */
    public android.util.Pair<Float, RVLatLng> calculateZoomToSpanLevel(int mapWidth, int mapHeight, int paddingWidth, int paddingHeight
            , RVLatLng northEastLatLng, RVLatLng southWestLatLng) {
        if (null != mSDKNode && null != northEastLatLng && null != southWestLatLng) {
            Pair<Float, ILatLng> pair = mSDKNode.calculateZoomToSpanLevel(mapWidth, mapHeight, paddingWidth, paddingHeight
                    , northEastLatLng.getSDKNode(), southWestLatLng.getSDKNode());
            if (pair != null)
                return new android.util.Pair<>(pair.first, new RVLatLng(pair.second));
        }
        return null;
    }

    /**
     * Falls back to 3 when there is no SDK node; setMinZoomLevel does nothing in that case.
     */
    public float getMinZoomLevel() {
        if (null != mSDKNode) {
            return mSDKNode.getMinZoomLevel();
        } else {
            return 3;
        }
    }

    public void setMinZoomLevel(float minZoomLevel) {
        if (null != mSDKNode) {
            mSDKNode.setMinZoomLevel(minZoomLevel);
        }
    }

    /**
     * Falls back to 20 when there is no SDK node; setMaxZoomLevel does nothing in that case.
     */
    public float getMaxZoomLevel() {
        if (null != mSDKNode) {
            return mSDKNode.getMaxZoomLevel();
        } else {
            return 20;
        }
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        if (null != mSDKNode) {
            mSDKNode.setMaxZoomLevel(maxZoomLevel);
        }
    }

    /**
     * Forwarded only when an SDK node exists; otherwise the call is silently dropped.
     */
    public void setPointToCenter(int screenWidth, int screenHeight) {
        if (null != mSDKNode) {
            mSDKNode.setPointToCenter(screenWidth, screenHeight);
        }
    }

    /**
     * Only nodes that implement IAsyncAMap can report that they are not ready; any other node,
     * including a null one, counts as ready.
     */
    public boolean isMapReady() {
        if (mSDKNode instanceof IAsyncAMap) {
            return ((IAsyncAMap) mSDKNode).isMapReady();
        } else {
            return true;
        }
    }

    public interface OnMapReadyCallback {
        void onMapReady(RVAMap map);
    }

    /**
     * A null callback detaches only on an IAsyncAMap node. A non-null callback fires at once on
     * the calling thread if the map is already ready, and is not registered with the SDK in that
     * case.
     */
    public void setOnMapReadyCallback(final OnMapReadyCallback callback) {
        if (null == callback) {
            if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(null);
            }
        } else {
            // already initialized
            if (isMapReady()) {
                callback.onMapReady(this);
            } else {
                // Registration is deferred to the SDK, and the adapter reports this RVAMap instead
                // of the SDK map it receives.
                if (mSDKNode instanceof IAsyncAMap) {
                    ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(new IAsyncAMap.IOnMapReadyCallback() {
                        @Override
                        public void onMapReady(IAsyncAMap map) {
                            callback.onMapReady(RVAMap.this);
                        }
                    });
                } else {
                    RVLogger.e(TAG, "setOnMapReadyCallback: can not set callback");
                }
            }
        }
    }

    /**
     * Works only when the node implements IMyLocationContainer; for any other node both attaching
     * and detaching are silently ignored, and the caller's boolean result is returned to the SDK
     * unchanged.
     */
    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        if (null == listener) {
            if (mSDKNode instanceof IMyLocationContainer) {
                ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(null);
            }
        } else if (mSDKNode instanceof IMyLocationContainer) {
            ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(new IMyLocationContainer.IOnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    return listener.onMyLocationButtonClick();
                }
            });
        }
    }
}
