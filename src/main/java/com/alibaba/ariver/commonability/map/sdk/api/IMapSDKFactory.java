/*
 * Lets callers build each map-layer object through the sdk.api interfaces instead of an SDK's own
 * classes. That covers views and fragments, animations, coordinates and bounds builders, camera
 * positions, and options for circles, markers, polygons, polylines, ground and tile overlays. It
 * makes the options objects but none of the drawn shapes.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;

/**
 * Builds the objects of one map SDK behind the sdk.api interfaces. The new* methods make a fresh
 * object; the static* methods hand out the SDK's shared one.
 */
public interface IMapSDKFactory {

    /**
     * The set and the two animations below all extend IAnimation, so each one fits
     * IMarker.setAnimation.
     */
    IAnimationSet newAnimationSet(boolean shareInterpolator);

    IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY);

    /**
     * Only the end coordinate is given; no start point is passed.
     */
    ITranslateAnimation newTranslateAnimation(ILatLng target);

    /**
     * Latitude comes first, then longitude.
     */
    ILatLng newLatLng(double lat, double lng);

    IMapsInitializer staticMapsInitializer();

    /**
     * Besides this form that takes options, the other three overloads match the usual Android View
     * constructor forms.
     */
    IMapView newMapView(Context context, IAMapOptions aMapOptions);

    IMapView newMapView(Context context);

    IMapView newMapView(Context context, AttributeSet attrs);

    IMapView newMapView(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * These take the same four creation forms as newMapView, and the result is also an IMapView,
     * since ITextureMapView extends it.
     */
    ITextureMapView newTextureMapView(Context context);

    ITextureMapView newTextureMapView(Context context, AttributeSet attrs);

    ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyleAttr);

    ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions);

    IMyLocationStyle newMyLocationStyle();

    /**
     * LOCATION_TYPE_* are instance methods, so reading them needs an instance such as this shared
     * style.
     */
    IMyLocationStyle staticMyLocationStyle();

    IAMap staticAMap();

    IAMapOptions newAMapOptions();

    IAMapOptions staticAMapOptions();

    IAMapUtils staticAMapUtils();

    ICameraUpdateFactory staticCameraUpdateFactory();

    ISupportMapFragment newSupportMapFragment();

    ISupportMapFragment newSupportMapFragment(IAMapOptions aMapOptions);

    /**
     * Points go in through include, and build yields the bounds.
     */
    ILatLngBounds.IBuilder newLatLngBoundsBuilder();

    IMapProjection staticMapProjection();

    IBitmapDescriptorFactory staticBitmapDescriptorFactory();

    ICameraPosition newCameraPosition(ILatLng latLng, float zoom, float aLong, float bearing);

    /**
     * The setters on each options type return the options, so calls chain.
     */
    ICircleOptions newCircleOptions();

    ICustomMapStyleOptions newCustomMapStyleOptions();

    IGroundOverlayOptions newGroundOverlayOptions();

    IMarkerOptions newMarkerOptions();

    IPolygonOptions newPolygonOptions();

    IPolylineOptions newPolylineOptions();

    ITileOverlayOptions newTileOverlayOptions();
}
