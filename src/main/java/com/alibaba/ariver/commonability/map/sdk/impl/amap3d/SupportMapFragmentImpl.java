/*
 * Wraps an AMap SDK SupportMapFragment, created with or without options, and exposes both the
 * fragment itself and a lazily built AMapImpl around its map.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.SupportMapFragment;

/**
 * 3d地图碎片
 */
public class SupportMapFragmentImpl extends AMap3DSDKNode<SupportMapFragment> implements ISupportMapFragment<SupportMapFragment> {

    public IAMap mMap;

    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    public SupportMapFragmentImpl(IAMapOptions<AMapOptions> aMapOptions) {
        super(SupportMapFragment.newInstance(aMapOptions.getSDKNode()));
    }

    @Override
    public SupportMapFragment getSupportMapFragment() {
        return mSDKNode;
    }

    @Override
    public IAMap getMap() {
        // The wrapper is built on the first call and reused afterwards; if the fragment's getMap
        // returns null at that moment, the wrapper is built around null and still kept.
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }
}
