/*
 * Adapts the AMap 3D SDK's MapView to the IMapView interface. Each constructor builds a MapView
 * and hands it to the base class. The lifecycle and child-view methods pass straight through to
 * that view, and getMap wraps its map in one AMapImpl that is then reused. The host must forward
 * its lifecycle calls (onCreate, onResume, onPause, onSaveInstanceState, onDestroy) here for the
 * wrapped view to receive them. loadWorldVectorMap does not touch the MapView itself; it goes
 * through an optional invoker from MapSDKProxyPool and does nothing when none is available.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

/**
 * 3d地图view
 */
public class MapViewImpl extends AMap3DSDKNode<MapView> implements IMapView<MapView> {

    /**
     * Cached wrapper filled by getMap on first use; being public, it can also be read or replaced
     * from outside.
     */
    public IAMap mMap;

    /**
     * aMapOptions must not be null, since getSDKNode is called on it before the view exists; its
     * SDK node supplies the AMapOptions for the new MapView.
     */
    public MapViewImpl(Context context, IAMapOptions<AMapOptions> aMapOptions) {
        super(new MapView(context, aMapOptions.getSDKNode()));
    }

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet) {
        super(new MapView(context, attributeSet));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet, int i) {
        super(new MapView(context, attributeSet, i));
    }

    @Override
    public IAMap getMap() {
        // The first call wraps mSDKNode.getMap(), and later calls return the same AMapImpl, so
        // every caller works with one wrapper.
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        mSDKNode.onCreate(bundle);
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    @Override
    public View getChildAt(int i) {
        return mSDKNode.getChildAt(i);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams layoutParams) {
        // Children are added to and removed from the wrapped MapView directly, so getChildCount
        // and getChildAt also count any children the SDK view holds itself.
        mSDKNode.addView(child, layoutParams);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

    @Override
    public View getMapView() {
        // Returns the wrapped SDK MapView itself, which is the View to place in a layout.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enable) {
        // If no MapBox factory or no view invoker is available, the call is silently ignored. The
        // invoker receives this wrapper, not the raw MapView. There is no try/catch here, so an
        // exception from the invoker reaches the caller.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxMapViewInvoker mapViewInvoker = mapBoxSDKFactory.getMapViewInvoker();
            if (mapViewInvoker != null) {
                mapViewInvoker.loadWorldVectorMap(this, enable);
            }
        }
    }
}
