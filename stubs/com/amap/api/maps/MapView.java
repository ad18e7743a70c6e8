/* Stand-in for the map SDK's MapView (outside SDK, a map renderer): a plain frame that holds an AMap and
 * draws no map; its map counts as loaded once the view is laid out. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap;
    private boolean mLoaded;

    public MapView(Context context) {
        this(context, (AMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMap = new AMap(this, null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        mMap = new AMap(this, options);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        try {
            MapsInitializer.initialize(getContext());
        } catch (android.os.RemoteException e) {
            // The stand-in never fails to initialise.
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.clear();
    }

    public void onLowMemory() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded) {
            mLoaded = true;
            post(mMap::notifyMapLoaded);
        }
    }
}
