/*
 * Creates a support map fragment for the current map SDK and exposes the native fragment and its
 * map through RV wrappers. The constructor first settles which SDK to use, then runs the static
 * initializer for a 2D or 3D SDK, and then asks that SDK's factory for a fragment. The getters
 * return null whenever construction produced no node.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVSupportMapFragment<T> extends RVMapSDKNode<ISupportMapFragment<T>> {
    
    private static final String TAG = "RVSupportMapFragment";
    
    public RVSupportMapFragment() {
        this(null);
    }
    
    public RVSupportMapFragment(IAMapOptions mapOptions) {
        try {
            final Context context = ProcessUtils.getContext();
            mMapSDK = RVMapSDKUtils.getCurrentSDK();
            // A web map SDK is swapped for AMap2D or AMap3D according to
            // RVMapSDKUtils.is2dMapSdk(). In that case the initializer and the factory lookup
            // below use a native AMap SDK.
            if (isWebMapSdk()) {
                mMapSDK = RVMapSDKUtils.is2dMapSdk() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
            }
            if (is2dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            } else if (is3dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            }
            final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
            if (factory != null) {
                // The options overload is used only when mapOptions is non-null. If anything in
                // this constructor throws, the error is only logged and the object is still
                // constructed.
                mSDKNode = mapOptions != null ? factory.newSupportMapFragment(mapOptions)
                        : factory.newSupportMapFragment();
            }
        } catch (Throwable th) {
            RVLogger.e(TAG, "th=" + th);
        }
    }
    
    public T getSupportMapFragment() {
        return mSDKNode != null ? mSDKNode.getSupportMapFragment() : null;
    }
    
    public RVAMap getMap() {
        if (mSDKNode != null) {
            final IAMap aMap = mSDKNode.getMap();
            return aMap != null ? new RVAMap(aMap) : null;
        }
        return null;
    }
}
