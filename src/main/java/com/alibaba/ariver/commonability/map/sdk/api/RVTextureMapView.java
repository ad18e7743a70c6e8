/*
 * Map view that asks the SDK factory resolved for this view to build a texture map view, then adds
 * the resulting View as a child. The constructors only delegate to BaseMapView. onCreateMapView
 * picks a factory overload based on which inputs are available.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;

public class RVTextureMapView extends BaseMapView {
    
    public RVTextureMapView(Context context, RVAMapOptions rvAMapOptions) {
        super(context, rvAMapOptions);
    }
    
    public RVTextureMapView(Context context) {
        super(context);
    }
    
    public RVTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RVTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (factory != null) {
            // Options take priority over attributes and also set mMapSDK. With attrs and a
            // defStyle of 0, the two-argument overload is used; with no attrs, the context-only
            // overload is used.
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newTextureMapView(context, mMapOptions.getSDKNode());
            } else if (attrs != null && 0 != defStyle) {
                mSDKNode = factory.newTextureMapView(context, attrs, defStyle);
            } else if (attrs != null) {
                mSDKNode = factory.newTextureMapView(context, attrs);
            } else {
                mSDKNode = factory.newTextureMapView(context);
            }
        }
        // A missing factory, or a node without a view, ends in a NullPointerException, so view
        // creation fails loudly instead of leaving an empty container.
        final View textureMapView = mSDKNode != null ? mSDKNode.getMapView() : null;
        if (textureMapView != null) {
            this.addView(textureMapView);
        } else {
            throw new NullPointerException("map view is null");
        }
    }
}
