/*
 * An engine-neutral map interface. Callers add overlays by passing option objects and get handles
 * back, and they move the camera with ICameraUpdate values. They listen to map events through the
 * nested interfaces. Map-type and location-type codes are methods, not static constants, so each
 * implementation supplies its own values and they can only be read from an instance.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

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
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;

import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface IAMap<T> extends IMapSDKNode<T> {

    void moveCamera(ICameraUpdate cameraUpdate);

    void animateCamera(ICameraUpdate cameraUpdate);

    IPolygon addPolygon(IPolygonOptions polygonOptions);

    IPolyline addPolyline(IPolylineOptions polylineOptions);

    void setLocationSource(ILocationSource locationSource);

    void setMyLocationEnabled(boolean b);

    void setMyLocationStyle(IMyLocationStyle myLocationStyle);

    void setTrafficEnabled(boolean b);

    void setOnMapLoadedListener(IOnMapLoadedListener onMapLoadedListener);

    IMarker addMarker(IMarkerOptions markerOptions);

    void showMapText(boolean b);

    IGroundOverlay addGroundOverlay(IGroundOverlayOptions groundOverlayOptions);

    IProjection getProjection();

    IUiSettings getUiSettings();

    ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions);

    ICameraPosition getCameraPosition();

    /**
     * Takes an int code; LOCATION_TYPE_LOCATE() is the only location-type code this interface
     * exposes.
     */
    void setMyLocationType(int i);

    ICircle addCircle(ICircleOptions circleOptions);

    List<IMarker> getMapScreenMarkers();

    void clear();

    /**
     * void, so the screenshot arrives through IOnMapScreenShotListener.onMapScreenShot rather than
     * as a return value.
     */
    void getMapScreenShot(IOnMapScreenShotListener onMapScreenShotListener);

    void setOnCameraChangeListener(IOnCameraChangeListener onCameraChangeListener);

    void setOnMarkerClickListener(IOnMarkerClickListener onMarkerClickListener);

    void setInfoWindowAdapter(IInfoWindowAdapter infoWindowAdapter);

    void setOnInfoWindowClickListener(IOnInfoWindowClickListener onInfoWindowClickListener);

    void setOnMapClickListener(IOnMapClickListener onMapClickListener);

    void setOnMarkerDragListener(IOnMarkerDragListener onMarkerDragListener);

    void setCustomMapStyle(ICustomMapStyleOptions customMapStyleOptions);

    void setMapCustomEnable(boolean b);

    void setCustomMapStyleID(String style);

    void setCustomMapStylePath(String path);

    void setMapStatusLimits(ILatLngBounds latLngBounds);

    /**
     * Same as the one-argument animateCamera, plus a callback that has both onFinish and onCancel.
     */
    void animateCamera(ICameraUpdate cameraUpdate, ICancelableCallback cancelableCallback);

    void animateCamera(ICameraUpdate cameraUpdate, long l, ICancelableCallback cancelableCallback);

    void stopAnimation();

    float getScalePerPixel();

    void setCustomTextureResourcePath(String path);

    int getMapType();

    /**
     * The codes to pass come from the MAP_TYPE_*() methods below, not from fixed numbers.
     */
    void setMapType(int maptype);

    void setOnPOIClickListener(IOnPOIClickListener onPOIClickListener);

    void setCustomRender(ICustomRender iCustomRender);

    void setRenderMode(int i);

    /**
     * Takes four paddings and the southwest and northeast corners. The pair's first value is a
     * Float and its second an ILatLng.
     */
    Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, ILatLng southwest, ILatLng northeast);

    float getMinZoomLevel();

    void setMinZoomLevel(float f);

    float getMaxZoomLevel();

    void setMaxZoomLevel(float f);

    void setPointToCenter(int x, int y);

    int MAP_TYPE_NORMAL();

    int MAP_TYPE_SATELLITE();

    int MAP_TYPE_NIGHT();

    int MAP_TYPE_NAVI();

    int MAP_TYPE_BUS();

    int LOCATION_TYPE_LOCATE();

    /**
     * activate receives the IOnLocationChangedListener whose onLocationChanged takes Android
     * Location objects; deactivate takes no argument.
     */
    interface ILocationSource {
        void activate(IOnLocationChangedListener onLocationChangedListener);

        void deactivate();
    }

    interface IOnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    interface IOnMapLoadedListener {
        void onMapLoaded();
    }

    interface IOnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    interface IOnCameraChangeListener {
        void onCameraChange(ICameraPosition cameraPosition);

        void onCameraChangeFinish(ICameraPosition cameraPosition);
    }

    interface IOnMarkerClickListener {
        boolean onMarkerClick(IMarker marker);
    }

    /**
     * Both methods build a View for a given marker.
     */
    interface IInfoWindowAdapter {
        View getInfoWindow(IMarker marker);

        View getInfoContents(IMarker marker);
    }

    interface IOnInfoWindowClickListener {
        void onInfoWindowClick(IMarker marker);
    }

    interface IOnMapClickListener {
        void onMapClick(ILatLng latLng);
    }

    /**
     * Drag events come as three separate callbacks: start, each move, and end.
     */
    interface IOnMarkerDragListener {
        void onMarkerDragStart(IMarker marker);

        void onMarkerDrag(IMarker marker);

        void onMarkerDragEnd(IMarker marker);
    }

    interface ICancelableCallback {
        void onFinish();

        void onCancel();
    }

    interface IOnPOIClickListener {
        void onPOIClick(IPoi poi);
    }

    /**
     * Besides onMapReferenceChanged, the callbacks take the same GL10 and EGLConfig arguments as
     * Android's GLSurfaceView.Renderer.
     */
    interface ICustomRender {
        void onMapReferenceChanged();

        void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);

        void onSurfaceChanged(GL10 gl10, int width, int height);

        void onDrawFrame(GL10 gl10);
    }

}
