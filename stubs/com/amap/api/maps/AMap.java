/* Stand-in for the map SDK's AMap (outside SDK, a map renderer): the map of a map view. It draws nothing; it
 * keeps the camera, the overlays and the listeners the callers set, moves the camera at once
 * when asked (telling the camera listener and the callback), and answers from that state. */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.util.Pair;
import android.view.View;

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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the camera, overlays, listeners and settings of one map and answers from that state,
 * drawing nothing. moveCamera applies an update to the current camera and the map size, and
 * changeCamera clamps the zoom to the min and max levels and pulls the target into any status
 * limits. It then stores the result and tells the camera listener. The animate forms do the same
 * move at once, so every camera change has finished before the call returns. Overlays live in
 * copy-on-write lists that each overlay is also handed, and clear empties them all.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View mView;
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> mPolygons = new CopyOnWriteArrayList<>();
    private final List<Circle> mCircles = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> mGroundOverlays = new CopyOnWriteArrayList<>();
    private final List<TileOverlay> mTileOverlays = new CopyOnWriteArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float mMinZoom = MIN_ZOOM;
    private float mMaxZoom = MAX_ZOOM;
    private LatLngBounds mStatusLimits;
    private int mMapType = MAP_TYPE_NORMAL;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private boolean mMyLocationEnabled;
    private MyLocationStyle mMyLocationStyle;
    private LocationSource mLocationSource;
    private Location mMyLocation;
    private boolean mTrafficEnabled;
    private boolean mShowMapText = true;
    private boolean mMapCustomEnable;
    private String mCustomMapStyleID;
    private String mCustomMapStylePath;
    private String mCustomTextureResourcePath;
    private int mRenderMode;
    private int mCenterX = -1;
    private int mCenterY = -1;
    private CustomRenderer mCustomRenderer;
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnPOIClickListener mOnPOIClickListener;

    public AMap(View view, AMapOptions options) {
        mView = view;
        if (options != null) {
            if (options.getCamera() != null) {
                mCamera = options.getCamera();
            }
            mUiSettings.setZoomControlsEnabled(options.getZoomControlsEnabled());
            mUiSettings.setScaleControlsEnabled(options.getScaleControlsEnabled());
            mUiSettings.setCompassEnabled(options.getCompassEnabled());
            mUiSettings.setScrollGesturesEnabled(options.getScrollGesturesEnabled());
            mUiSettings.setZoomGesturesEnabled(options.getZoomGesturesEnabled());
            mUiSettings.setTiltGesturesEnabled(options.getTiltGesturesEnabled());
            mUiSettings.setRotateGesturesEnabled(options.getRotateGesturesEnabled());
            mUiSettings.setLogoPosition(options.getLogoPosition());
        }
    }

    int getWidth() {
        // Before the view is laid out, this stub assumes a 1080 by 1920 map, so camera updates,
        // projections and screenshots still get a size.
        return mView != null && mView.getWidth() > 0 ? mView.getWidth() : 1080;
    }

    int getHeight() {
        return mView != null && mView.getHeight() > 0 ? mView.getHeight() : 1920;
    }

    /** The largest zoom at which both corners fit in width x height pixels. */
    static float zoomToSpan(LatLng southwest, LatLng northeast, int width, int height) {
        double dx = Math.abs(MapProjectionMath.x(northeast.longitude, 0) - MapProjectionMath.x(southwest.longitude, 0));
        double dy = Math.abs(MapProjectionMath.y(northeast.latitude, 0) - MapProjectionMath.y(southwest.latitude, 0));
        double zoomX = dx <= 0 ? MAX_ZOOM : Math.log(Math.max(1, width) / dx) / Math.log(2);
        double zoomY = dy <= 0 ? MAX_ZOOM : Math.log(Math.max(1, height) / dy) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    private void changeCamera(CameraPosition position) {
        if (position == null) {
            return;
        }
        float zoom = Math.max(mMinZoom, Math.min(mMaxZoom, position.zoom));
        LatLng target = position.target != null ? position.target : mCamera.target;
        if (mStatusLimits != null && target != null && !mStatusLimits.contains(target)
                && mStatusLimits.southwest != null) {
            target = new LatLng(
                    Math.max(mStatusLimits.southwest.latitude, Math.min(mStatusLimits.northeast.latitude, target.latitude)),
                    Math.max(mStatusLimits.southwest.longitude, Math.min(mStatusLimits.northeast.longitude, target.longitude)));
        }
        mCamera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        if (mOnCameraChangeListener != null) {
            // Both callbacks fire at once, once per move, whereas the real map reports
            // onCameraChange while the camera moves and onCameraChangeFinish when it stops.
            mOnCameraChangeListener.onCameraChange(mCamera);
            mOnCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            changeCamera(update.apply(mCamera, getWidth(), getHeight()));
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The real map calls onFinish when its animation ends; here the camera has already moved, so
     * onFinish runs before this returns and onCancel is never called.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The duration is ignored here, and the move is instant.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /**
     * Empty here, since no move is ever in progress.
     */
    public void stopAnimation() {
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * moveToCenter is ignored in this stub, so the camera stays where it was, unlike the real map,
     * which can move the camera to show the new markers.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
        }
        return markers;
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mMarkers) {
            if (marker.isVisible()) {
                markers.add(marker);
            }
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylines);
        mPolylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, mPolygons);
        mPolygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, mGroundOverlays);
        mGroundOverlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, mTileOverlays);
        mTileOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
        mCircles.clear();
        mGroundOverlays.clear();
        mTileOverlays.clear();
    }

    public void setLocationSource(LocationSource source) {
        if (mLocationSource != null && source != mLocationSource) {
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (mLocationSource == null) {
            return;
        }
        if (mMyLocationEnabled) {
            mLocationSource.activate(location -> mMyLocation = location);
        } else {
            mLocationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public Location getMyLocation() {
        return mMyLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void showMapText(boolean show) {
        mShowMapText = show;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void setMapCustomEnable(boolean enable) {
        mMapCustomEnable = enable;
    }

    public void setCustomMapStyleID(String id) {
        mCustomMapStyleID = id;
    }

    public void setCustomMapStylePath(String path) {
        mCustomMapStylePath = path;
    }

    public void setCustomTextureResourcePath(String path) {
        mCustomTextureResourcePath = path;
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        mStatusLimits = bounds;
        if (bounds != null) {
            changeCamera(mCamera);
        }
    }

    public float getScalePerPixel() {
        LatLng target = mCamera.target;
        double latitude = target != null ? target.latitude : 0;
        return (float) (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0
                / (256 * Math.pow(2, mCamera.zoom)));
    }

    public float getMinZoomLevel() {
        return mMinZoom;
    }

    public void setMinZoomLevel(float zoom) {
        mMinZoom = Math.max(MIN_ZOOM, zoom);
    }

    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    public void setMaxZoomLevel(float zoom) {
        mMaxZoom = Math.min(MAX_ZOOM, zoom);
    }

    public void setPointToCenter(int x, int y) {
        mCenterX = x;
        mCenterY = y;
    }

    int getCenterX() {
        return mCenterX >= 0 ? mCenterX : getWidth() / 2;
    }

    int getCenterY() {
        return mCenterY >= 0 ? mCenterY : getHeight() / 2;
    }

    public Pair<Float, LatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
                                                         int paddingBottom, LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            return null;
        }
        float zoom = zoomToSpan(southwest, northeast, getWidth() - paddingLeft - paddingRight,
                getHeight() - paddingTop - paddingBottom);
        LatLng center = new LatLng((southwest.latitude + northeast.latitude) / 2,
                (southwest.longitude + northeast.longitude) / 2);
        return new Pair<>(zoom, center);
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        mCustomRenderer = renderer;
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        // Unlike the real map, which hands over a rendered frame later, this draws the view itself
        // into a bitmap of the map size and calls both callback forms before returning, the second
        // with status 1.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if (mView != null) {
            mView.draw(new Canvas(bitmap));
        }
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    /** Called by the map view once it is laid out: the map counts as loaded then. */
    void notifyMapLoaded() {
        if (mOnMapLoadedListener != null) {
            mOnMapLoadedListener.onMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        mOnPOIClickListener = listener;
    }

    /** A tap on the map at a screen point: a marker there gets the click, else the map. */
    public void performClick(int x, int y) {
        LatLng latLng = getProjection().fromScreenLocation(new android.graphics.Point(x, y));
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on a marker: the click listener first; if it does not take it, the info window. */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        marker.showInfoWindow();
    }

    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
