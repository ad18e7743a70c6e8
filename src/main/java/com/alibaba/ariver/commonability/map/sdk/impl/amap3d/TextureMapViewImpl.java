/*
 * Adapts the AMap SDK TextureMapView to ITextureMapView with the same structure as MapViewImpl.
 * Each constructor creates the SDK view and passes it to the base class, lifecycle and child-view
 * calls are forwarded unchanged, and getMap caches one AMapImpl. The host must forward its
 * lifecycle calls here for the texture view to receive them. loadWorldVectorMap differs by using
 * the MapBox factory's texture-view invoker, and it is skipped when that invoker or the factory is
 * absent.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

/**
 * 3D地图视图
 */
public class TextureMapViewImpl extends AMap3DSDKNode<TextureMapView> implements ITextureMapView<TextureMapView> {

    /**
     * Set by getMap on its first call and returned on later calls.
     */
    public IAMap mMap;

    /**
     * aMapOptions must be non-null; its SDK node supplies the AMapOptions for the new
     * TextureMapView.
     */
    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> aMapOptions) {
        super(new TextureMapView(context, aMapOptions.getSDKNode()));
    }

    public TextureMapViewImpl(Context context) {
        super(new TextureMapView(context));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet) {
        super(new TextureMapView(context, attributeSet));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet, int i) {
        super(new TextureMapView(context, attributeSet, i));
    }

    @Override
    public IAMap getMap() {
        // Wraps the SDK map on first use only, so repeated calls share one AMapImpl.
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
        // Children go directly onto the wrapped TextureMapView, so getChildCount and getChildAt
        // also see any children the SDK view created itself.
        mSDKNode.addView(child, layoutParams);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

    @Override
    public View getMapView() {
        // Returns the SDK TextureMapView itself for insertion into a layout.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enable) {
        // An exception from the texture-view invoker reaches the caller here, because, unlike
        // MapsInitializerImpl, this call has no try/catch.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxTextureMapViewInvoker textureMapViewInvoker = mapBoxSDKFactory.getTextureMapViewInvoker();
            if (textureMapViewInvoker != null) {
                textureMapViewInvoker.loadWorldVectorMap(this, enable);
            }
        }
    }
}
