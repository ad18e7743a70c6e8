/*
 * Builds AMap MarkerOptions through the fluent IMarkerOptions interface: the constructor creates a
 * fresh options object and each setter writes into it and returns this, so calls can be chained.
 * Unlike MarkerImpl, these methods use the wrapped object without null checks, relying on the
 * instance the constructor supplied. Position and icon take wrapper objects and forward only inner
 * objects of the matching AMap type, so a null or mismatched argument keeps whatever was set
 * before.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * MarkerOptions实现类
 */

public class MarkerOptionsImpl extends AMap3DSDKNode<MarkerOptions> implements IMarkerOptions<MarkerOptions> {

    public MarkerOptionsImpl() {
        super(new MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float u, float v) {
        // Both anchor values are passed to the SDK unchanged; no range checking happens here.
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng position) {
        // A null position does not clear an earlier one, e.g. position(a).position(null) keeps a.
        if (position != null) {
            Object sdkNode = position.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.position((LatLng) sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor != null) {
            Object sdkNode = bitmapDescriptor.getSDKNode();
            // Descriptors wrapping anything other than an AMap BitmapDescriptor are skipped,
            // leaving any icon set earlier.
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.icon((BitmapDescriptor) sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> draggable(boolean draggable) {
        mSDKNode.draggable(draggable);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> title(String title) {
        mSDKNode.title(title);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> snippet(String snippet) {
        mSDKNode.snippet(snippet);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> setFlat(boolean flat) {
        mSDKNode.setFlat(flat);
        return this;
    }
}
