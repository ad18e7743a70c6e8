/*
 * Wraps the SDK-specific map options object so callers can configure a map without knowing which
 * SDK backs it. Each constructor lets the base class record the SDK, then init asks the
 * MapSDKManager factory for that SDK to create the underlying options node. Setters forward to the
 * node and return this for chaining, and getters read back from it. When no factory is found the
 * node is null. With a null node, every setter does nothing and the getters return 0, false or
 * null.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 地图参数设置
 */

public class  RVAMapOptions extends RVMapSDKNode<IAMapOptions> {
    private static final String TAG = "RVAMapOptions";

    /**
     * 构造函数，根据自己所需的sdk构造
     */
    public RVAMapOptions(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
        // init must run after super because it reads the inherited mMapSDK to pick the factory.
        init();
    }

    public RVAMapOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        init();
    }

    public RVAMapOptions() {
        super();
        init();
    }

    /**
     * 修改logo位置
     * @param logoPosition logo位置
     */
    public RVAMapOptions logoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(logoPosition);
        }
        return this;
    }

    /**
     * 修改相机位置
     * @param cameraPosition 相机位置
     */
    public RVAMapOptions camera(RVCameraPosition cameraPosition) {
        // A null camera position is ignored rather than forwarded, which leaves any camera already
        // set on the node unchanged.
        if (mSDKNode != null && cameraPosition != null) {
            mSDKNode.camera(cameraPosition.getSDKNode());
        }
        return this;
    }

    /**
     * 设置是否显示比例尺
     * @param enabled 是否显示
     */
    public RVAMapOptions scaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    /**
     * 设置是否显示缩放控件
     * @param enabled 是否显示
     */
    public RVAMapOptions zoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    /**
     * 用于显示或隐藏旋转地图指南针。
     * @param enabled 是否显示
     */
    public RVAMapOptions compassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    /**
     * 设置滑动手势是否可用
     * @param enabled 是否可用
     */
    public RVAMapOptions scrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * 设置缩放手势是否可用
     * @param enabled 是否可用
     */
    public RVAMapOptions zoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * 设置倾斜手势是否可用
     * @param enabled 是否可用
     */
    public RVAMapOptions tiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * 设置旋转手势是否可用
     * @param enabled 是否可用
     */
    public RVAMapOptions rotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * 获取logo位置
     */
    public int getLogoPosition() {
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }
        // 0 is only a fallback for a missing SDK node; it is not checked against the SDK's logo
        // constants such as LOGO_POSITION_BOTTOM_RIGHT.
        return 0;
    }

    /**
     * 获取相机位置
     */
    public RVCameraPosition getCamera() {
        if (mSDKNode != null) {
            // Each call wraps the SDK camera in a new RVCameraPosition, so repeated calls return
            // distinct wrappers. The result is null when the node is missing or the SDK reports no
            // camera.
            ICameraPosition cameraPosition = mSDKNode.getCamera();
            if (cameraPosition != null) {
                return new RVCameraPosition(cameraPosition);
            }
        }
        return null;
    }

    /**
     * All the boolean getters share one pattern: with no SDK node they report false, so false can
     * mean either disabled or unavailable.
     */
    public boolean getScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScaleControlsEnabled();
        }
        return false;
    }

    public boolean getZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    public boolean getCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getCompassEnabled();
        }
        return false;
    }

    public boolean getScrollGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    public boolean getZoomGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    public boolean getTiltGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getTiltGesturesEnabled();
        }
        return false;
    }

    public boolean getRotateGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateGesturesEnabled();
        }
        return false;
    }

    private void init() {
        // The factory lookup sits outside the try, so only node creation is guarded. If creation
        // throws, the error is logged and mSDKNode is not assigned.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
        try {
            mSDKNode = factory != null ? factory.newAMapOptions() : null;
        } catch (Throwable error) {
            RVLogger.e(TAG, error);
        }
    }

    /**
     * logo居右下
     */
    public static int LOGO_POSITION_BOTTOM_RIGHT(MapSDKContext mapSDKContext) {
        // Resolves the factory from the given context, not from an instance, and asks that SDK's
        // static options for its bottom-right logo constant.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);

        IAMapOptions staticOptions = factory != null ? factory.staticAMapOptions() : null;
        if (staticOptions != null) {
            return staticOptions.LOGO_POSITION_BOTTOM_RIGHT();
        }
        // Fallback returned when the context yields no factory or the factory provides no static
        // options.
        return 2;
    }
}
