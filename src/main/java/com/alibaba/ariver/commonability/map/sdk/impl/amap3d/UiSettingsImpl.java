/*
 * Adapts the AMap 3D UiSettings object to IUiSettings so map controls, gestures and logo placement
 * can be toggled without callers handling the SDK type. Each setter and getter forwards to the
 * inherited mSDKNode after a null check, so a missing node turns setters into no-ops and getters
 * into false. The logo offset is the exception: it goes through an optional limited invoker taken
 * from MapSDKProxyPool, not through the node.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.UiSettings;

public class UiSettingsImpl extends AMap3DSDKNode<UiSettings> implements IUiSettings<UiSettings> {

    /**
     * Log tag for errors raised by the limited invoker in setLogoCenter.
     */
    private static final String TAG = "UiSettingsImpl";

    /**
     * The given SDK settings object is handed to the base node; it may be null, which every method
     * below tolerates.
     */
    public UiSettingsImpl(UiSettings node) {
        super(node);
    }

    /**
     * 是否显示定位按钮
     * @param enable true显示，false 隐藏
     */
    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        // Null guard shared by the setters here: with no SDK node the call is dropped, and nothing
        // is cached or replayed later.
        if (null != mSDKNode) {
            mSDKNode.setMyLocationButtonEnabled(enable);
        }
    }

    /**
     * 是否显示放大缩小按钮
     * @param zoomControlsEnabled true显示，false 隐藏
     */
    @Override
    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setZoomControlsEnabled(zoomControlsEnabled);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean scaleControlsEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setScaleControlsEnabled(scaleControlsEnabled);
        }
    }

    @Override
    public boolean isScaleControlsEnabled() {
        // Getters report false when there is no node, so callers cannot tell a disabled control
        // from a missing node.
        if (null != mSDKNode) {
            return mSDKNode.isScaleControlsEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isZoomControlsEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.isZoomControlsEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isCompassEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.isCompassEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.isMyLocationButtonEnabled();
        } else {
            return false;
        }
    }

    /**
     * 设置是否开启指南针
     * @param enable true显示，false 隐藏
     */
    @Override
    public void setCompassEnabled(boolean enable) {
        if (null != mSDKNode) {
            mSDKNode.setCompassEnabled(enable);
        }
    }

    /**
     * 设置是否以屏幕中心为基准进行缩放
     * @param aIsZoomInByScreenCenter 传递给地图 SDK 的开关
     */
    @Override
    public void setZoomInByScreenCenter(boolean aIsZoomInByScreenCenter) {
        if (null != mSDKNode) {
            mSDKNode.setZoomInByScreenCenter(aIsZoomInByScreenCenter);
        }
    }

    /**
     * 设置logo相对地图的位置。
     * @param anchor 锚点
     */
    @Override
    public void setLogoPosition(int anchor) {
        if (null != mSDKNode) {
            // The anchor int is passed through unchecked; its valid values are whatever the SDK's
            // UiSettings accepts.
            mSDKNode.setLogoPosition(anchor);
        }
    }

    /**
     * 是否允许旋转手势
     */
    @Override
    public void setRotateGesturesEnabled(boolean aGesturesEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setRotateGesturesEnabled(aGesturesEnabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean aeTiltGesturesEnabledEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setTiltGesturesEnabled(aeTiltGesturesEnabledEnabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean aZoomGesturesEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setZoomGesturesEnabled(aZoomGesturesEnabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean aScrollGesturesEnabled) {
        if (null != mSDKNode) {
            mSDKNode.setScrollGesturesEnabled(aScrollGesturesEnabled);
        }
    }

    @Override
    public void setGestureScaleByMapCenter(boolean isScaleByMapCenter) {
        if (null != mSDKNode) {
            mSDKNode.setGestureScaleByMapCenter(isScaleByMapCenter);
        }
    }

    /**
     * 设置是否可以全部手势操作
     * @param allGestureEnabled true是可以操作，False是不能操作
     */
    @Override
    public void setAllGesturesEnabled(boolean allGestureEnabled) {
        if (null != mSDKNode) {
            // One call covering all gesture types, unlike the rotate, tilt, zoom and scroll
            // setters above, which each change one.
            mSDKNode.setAllGesturesEnabled(allGestureEnabled);
        }
    }

    /**
     * 设置logo相对地图的平移。
     * @param x x方向上的平移距离。
     * @param y y方向上的平移距离。
     */
    @Override
    public void setLogoCenter(int x, int y) {
        // The limited factory is read from the shared proxy pool at call time; if none is present,
        // or it has no UiSettings invoker, the logo offset is ignored.
        ILimitedMapSDKFactory limitedSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if(limitedSDKFactory != null){
            ILimitedUiSettingsInvoker uiSettingsInvoker = limitedSDKFactory.getUiSettingsInvoker();
            if (null != uiSettingsInvoker){
                try {
                    // Passes this wrapper rather than the raw UiSettings, so the invoker decides
                    // how to reach the SDK node; x and y are forwarded unchanged.
                    uiSettingsInvoker.setLogoCenter(this,x,y);
                } catch (Throwable e) {
                    // Any Throwable from the invoker is logged and swallowed, so a failed logo
                    // offset never reaches the caller.
                    RVLogger.e(TAG, e);
                }
            }
        }
    }
}
