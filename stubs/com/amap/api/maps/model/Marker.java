/* Stand-in for the map SDK's Marker (outside SDK, a map renderer): a marker on the map; it holds what the
 * caller sets and draws nothing. */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private static int sNextId;

    private final String mId;
    private final List<Marker> mOwner;
    private final AMap mMap;
    private View mInfoWindow;
    private LatLng mPosition;
    private final List<BitmapDescriptor> mIcons = new ArrayList<>();
    private String mTitle;
    private String mSnippet;
    private Object mObject;
    private float mRotateAngle;
    private float mZIndex;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mVisible;
    private boolean mFlat;
    private boolean mInfoWindowShown;
    private Animation mAnimation;

    public Marker(AMap map, MarkerOptions options, List<Marker> owner) {
        mMap = map;
        synchronized (Marker.class) {
            mId = "Marker" + (++sNextId);
        }
        mOwner = owner;
        mPosition = options.mPosition;
        if (options.mIcon != null) {
            mIcons.add(options.mIcon);
        }
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mZIndex = options.mZIndex;
        mAnchorU = options.mAnchorU;
        mAnchorV = options.mAnchorV;
        mVisible = options.mVisible;
        mFlat = options.mFlat;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    /**
     * Empty here, so the marker keeps its position, whereas the SDK fixes the marker at this
     * screen pixel.
     */
    public void setPositionByPixels(int x, int y) {
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcons.clear();
        if (icon != null) {
            mIcons.add(icon);
        }
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return new ArrayList<>(mIcons);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setFlat(boolean flat) {
        mFlat = flat;
    }

    public boolean isFlat() {
        return mFlat;
    }

    /** Asks the map's info window adapter for the window's view, as the map would show it. */
    public void showInfoWindow() {
        mInfoWindowShown = true;
        AMap.InfoWindowAdapter adapter = mMap != null ? mMap.getInfoWindowAdapter() : null;
        if (adapter != null) {
            mInfoWindow = adapter.getInfoWindow(this);
            if (mInfoWindow == null) {
                mInfoWindow = adapter.getInfoContents(this);
            }
        }
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mInfoWindow = null;
    }

    /** The view of the info window shown, or null. */
    public View getInfoWindowView() {
        return mInfoWindow;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /** Nothing is drawn, so an animation ends as soon as it starts. */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        mAnimation.run(this);
        return true;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }

    public void destroy() {
        remove();
    }
}
