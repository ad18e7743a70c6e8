/*
 * Android view that hosts the map of the selected SDK and adds the SDK's own map view as its
 * child. init first decides whether to fall back to the web map SDK, then calls BaseMapView.init.
 * onCreateMapView asks the SDK factory for this view to build the map view, from options when
 * present or else from the layout attributes. It also switches world vector map loading from
 * configuration before adding the view.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 地图的base view，主要是封装各个地图sdk的能力
 */
public class RVMapView extends BaseMapView {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "RVMapView";

    /**
     * Suffix of a view id's resource name that opts that view into the web-map fallback.
     */
    public static final String ID_ENABLE_FALLBACK = "_200";

    /**
     * Forces the web-map fallback whatever the view id, provided the web SDK is enabled and no
     * options were given.
     */
    public boolean mEnableFallback = false;

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVMapView(Context context, RVAMapOptions mapOptions) {
        super(context, mapOptions);
    }

    public RVMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyle)});
            return;
        }
        //进行fallback到websdk，前提是不能有其他options数据
        if (mMapOptions == null && RVMapSDKUtils.isWebSdkEnabled()) {
            if (mEnableFallback) {
                mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                // Without the flag, the decision rests on the resource name of the view's id. An
                // id named pkg:id/map_200 ends in _200 and selects WebMap, while pkg:id/map does
                // not.
                int id = getId();
                if (id != View.NO_ID) {
                    String idResName = null;
                    try {
                        idResName = context.getResources().getResourceName(id);
                    } catch (Exception ex) {
                        // A missing resource for the id is logged and leaves idResName null, so no
                        // fallback happens.
                        RVLogger.e(TAG, ex);
                    }
                    if (idResName != null && idResName.endsWith(ID_ENABLE_FALLBACK)) {
                        mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }
        // Runs after the options decision so that the base init sees the WebMap options when they
        // were chosen.
        super.init(context, attrs, defStyle);
    }

    @Override
    public void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateMapView.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyle)});
            return;
        }
        // This view serves as the context, so its SDK decides which factory builds the map view.
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (sdkFactory != null) {
            if (mMapOptions != null) {
                // Options take priority over attributes, and the view adopts the SDK named in the
                // options.
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = sdkFactory.newMapView(context, mMapOptions.getSDKNode());
            } else {
                // With no options, the most specific constructor is used: attrs given with
                // defStyle 0 picks the two-argument form, and no attrs picks the context-only one.
                if (attrs != null && defStyle != 0) {
                    mSDKNode = sdkFactory.newMapView(context, attrs, defStyle);
                } else if (attrs != null) {
                    mSDKNode = sdkFactory.newMapView(context, attrs);
                } else {
                    mSDKNode = sdkFactory.newMapView(context);
                }
            }
        }
        View mapView = null;
        if (mSDKNode != null) {
            mapView = mSDKNode.getMapView();
        }
        // Reached when no factory exists or the SDK returns no view. Construction fails here
        // rather than leaving the view without a map.
        if (mapView == null) {
            throw new NullPointerException("map view is null");
        }
        if (mSDKNode != null) {
            //加入是否加载世界地图的配置开关，默认false
            boolean useWorldVectorMap =
                    RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_native_world_vector",
                            RVMapUtils.getTopAppId(), false);
            // The flag is looked up for the top app id and defaults to false when the
            // configuration has no entry.
            mSDKNode.loadWorldVectorMap(useWorldVectorMap);
        }
        addView(mapView);
    }

    /**
     * Only the one signature whose hash equals the constant is routed to the base init, with its
     * arguments unboxed. Any other signature throws InstantReloadException.
     */
    public static Object ipc$super(RVMapView view, String methodSignature, Object... args) {
        try {
            if (methodSignature.hashCode() != -1440308410) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/RVMapView"));
            }
            view.super$init((Context) args[0], (AttributeSet) args[1], ((Number) args[2]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }

    /**
     * Lets the routed call run BaseMapView.init on this view.
     */
    private void super$init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
    }
}
