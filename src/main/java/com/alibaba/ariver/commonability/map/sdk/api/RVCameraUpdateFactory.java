/*
 * Builds SDK-neutral RVCameraUpdate objects that move or reshape the map's visible area. Each
 * public method looks up the ICameraUpdateFactory for the map SDK carried by its argument and
 * unwraps that argument to its SDK node. It then asks the factory for an ICameraUpdate and wraps
 * any non-null result in RVCameraUpdate. Null is returned when no factory exists for that SDK or
 * the factory yields nothing. On Google maps, tilt and bearing changes are instead built as whole
 * camera positions from the map's current state.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 创建 RVCameraUpdate 对象，用来修改地图的可视区域。
 * 具体实现由当前地图SDK对应的 ICameraUpdateFactory 提供，取不到时返回null。
 */
public class RVCameraUpdateFactory {

    /**
     * When set, every method below hands its whole call to this object, with its signature string
     * and arguments, and returns that result without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Tag under which changeTilt and changeBearing log failures of their Google-map path.
     */
    private static final String TAG = "RVCameraUpdateFactory";

    /**
     * Resolves the factory through MapSDKManager from the SDK recorded in the given context, so
     * every caller must handle null.
     */
    private static ICameraUpdateFactory getCameraUpdateFactory(MapSDKContext sdkContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ICameraUpdateFactory) $ipChange.ipc$dispatch("getCameraUpdateFactory.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdateFactory;", new Object[]{sdkContext});
        }
        ICameraUpdateFactory cameraUpdateFactory = null;
        //获取地图SDK对应的ICameraUpdateFactory
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        if (sdkFactory != null) {
            cameraUpdateFactory = sdkFactory.staticCameraUpdateFactory();
        }
        return cameraUpdateFactory;
    }

    /**
     * 根据地理坐标位置和缩放级别更新地图
     *
     * @param latLng 经纬度的封装类
     * @param zoom   地图缩放级别
     * @return
     */
    public static RVCameraUpdate newLatLngZoom(RVLatLng latLng, float zoom) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("newLatLngZoom.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;F)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{latLng, new Float(zoom)});
        }
        // The RVLatLng is itself the MapSDKContext, so the SDK that made the coordinate picks the
        // factory. A null latLng throws NullPointerException at getSDKNode() once a factory is
        // found.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(latLng);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.newLatLngZoom(latLng.getSDKNode(), zoom);
            if (cameraUpdate != null) {
                // Wrapping keeps callers away from SDK types; a null from the SDK factory is
                // passed on as null rather than as an empty wrapper.
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 根据经纬度范围更新地图，并且以指定的padding缩放。
     *
     * @param latLngBounds 经纬度的范围信息
     * @param padding      边界间距值
     * @return
     */
    public static RVCameraUpdate newLatLngBounds(RVLatLngBounds latLngBounds, int padding) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("newLatLngBounds.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds;I)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{latLngBounds, new Integer(padding)});
        }
        // The bounds object chooses the SDK, and padding goes to the SDK factory unchanged.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(latLngBounds);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.newLatLngBounds(latLngBounds.getSDKNode(), padding);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 根据经纬度范围更新地图，四个整型参数原样交给地图SDK的newLatLngBoundsRect。
     *
     * @param latLngBounds 经纬度的范围信息
     * @param width
     * @param height
     * @param paddingLeft
     * @param paddingRight
     * @return
     */
    public static RVCameraUpdate newLatLngBoundsRect(RVLatLngBounds latLngBounds, int width, int height, int paddingLeft, int paddingRight) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("newLatLngBoundsRect.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLngBounds;IIII)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{latLngBounds, new Integer(width), new Integer(height), new Integer(paddingLeft), new Integer(paddingRight)});
        }
        // Same lookup as newLatLngBounds, so bounds from one SDK are always turned into an update
        // by that same SDK's factory.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(latLngBounds);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.newLatLngBoundsRect(latLngBounds.getSDKNode(), width, height, paddingLeft, paddingRight);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 根据地理坐标位置更新地图
     *
     * @param latLng 经纬度
     * @return
     */
    public static RVCameraUpdate newLatLng(RVLatLng latLng) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("newLatLng.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{latLng});
        }
        // The coordinate chooses the SDK; zoom, tilt and bearing are not passed and are left to
        // the SDK factory.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(latLng);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.newLatLng(latLng.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 改变地图的目标点。
     *
     * @param latLng 经纬度
     * @return
     */
    public static RVCameraUpdate changeLatLng(RVLatLng latLng) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("changeLatLng.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{latLng});
        }
        // Same lookup and wrapping as newLatLng, but the request goes to the factory's
        // changeLatLng.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(latLng);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.changeLatLng(latLng.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 改变地图的倾斜角度。
     *
     * @param sdkContext
     * @param tilt
     * @return
     */
    public static RVCameraUpdate changeTilt(MapSDKContext sdkContext, float tilt) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("changeTilt.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;F)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{sdkContext, new Float(tilt)});
        }
        // The context is passed in explicitly because a tilt value carries no SDK of its own. A
        // null sdkContext throws at isGoogleMapSdk() once a factory is found.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(sdkContext);
        if (cameraUpdateFactory != null) {
            // Only a Google map that is also an RVAMap takes this path, since the current position
            // has to be read from the map itself.
            if (sdkContext.isGoogleMapSdk() && sdkContext instanceof RVAMap) {
                try {
                    //谷歌地图：用当前CameraPosition替换倾斜角度后整体更新
                    RVAMap rvamap = (RVAMap) sdkContext;
                    RVCameraPosition cameraPosition = rvamap.getCameraPosition();
                    // Target, zoom and bearing are copied and only tilt is replaced: current
                    // (target, zoom 15, tilt 0, bearing 90) with tilt 30 gives (target, 15, 30,
                    // 90).
                    RVCameraPosition newRvcp = new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing);
                    ICameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(newRvcp.getSDKNode());
                    if (cameraUpdate != null) {
                        return new RVCameraUpdate(cameraUpdate);
                    }
                } catch (Throwable t) {
                    // A failure while reading or rebuilding the position is logged, and control
                    // falls through to the plain changeTilt below. That call is also reached when
                    // newCameraPosition returns null.
                    RVLogger.e(TAG, t);
                }
            }
            // Used for every non-Google SDK and as the fallback for the Google path.
            ICameraUpdate cameraUpdate = cameraUpdateFactory.changeTilt(tilt);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 改变地图的旋转角度。
     *
     * @param sdkContext
     * @param bearing
     * @return
     */
    public static RVCameraUpdate changeBearing(MapSDKContext sdkContext, float bearing) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("changeBearing.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;F)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{sdkContext, new Float(bearing)});
        }
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(sdkContext);
        if (cameraUpdateFactory != null) {
            if (sdkContext.isGoogleMapSdk() && sdkContext instanceof RVAMap) {
                try {
                    //谷歌地图：用当前CameraPosition替换旋转角度后整体更新
                    RVAMap rvamap = (RVAMap) sdkContext;
                    RVCameraPosition cameraPosition = rvamap.getCameraPosition();
                    // Only bearing is replaced: current (target, zoom 15, tilt 30, bearing 90)
                    // with bearing 0 gives (target, 15, 30, 0).
                    RVCameraPosition newRvcp = new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, bearing);
                    ICameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(newRvcp.getSDKNode());
                    if (cameraUpdate != null) {
                        return new RVCameraUpdate(cameraUpdate);
                    }
                } catch (Throwable t) {
                    // As in changeTilt, the failure is logged and the plain changeBearing below is
                    // used instead.
                    RVLogger.e(TAG, t);
                }
            }
            // Used for every non-Google SDK and whenever the Google path fails or yields null.
            ICameraUpdate cameraUpdate = cameraUpdateFactory.changeBearing(bearing);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * 设置地图的可视区域，包括：
     * target（目标中心位置）、zoom（缩放级别）、tilt（倾斜角度）、bearing（旋转方向）
     *
     * @param cameraPosition
     * @return
     */
    public static RVCameraUpdate newCameraPosition(RVCameraPosition cameraPosition) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("newCameraPosition.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVCameraPosition;)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{cameraPosition});
        }
        // The camera position chooses the SDK, and its SDK node carries target, zoom, tilt and
        // bearing in one request.
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(cameraPosition);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Sets only the zoom level. The SDK comes from sdkContext because a float carries none, and a
     * null result follows the same rules as the other methods.
     */
    public static RVCameraUpdate zoomTo(MapSDKContext sdkContext, float zoom) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RVCameraUpdate) $ipChange.ipc$dispatch("zoomTo.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;F)Lcom/alibaba/ariver/commonability/map/sdk/api/RVCameraUpdate;", new Object[]{sdkContext, new Float(zoom)});
        }
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(sdkContext);
        if (cameraUpdateFactory != null) {
            ICameraUpdate cameraUpdate = cameraUpdateFactory.zoomTo(zoom);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }
}
