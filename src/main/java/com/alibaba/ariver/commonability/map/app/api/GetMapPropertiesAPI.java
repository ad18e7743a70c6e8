/*
 * Describes the map view to the page: whether it is 3D and supports animation, its width and
 * height, the SDK name and version, the result of RVMapSDKUtils.isMapBoxExists() under
 * "isSupportOversea", and whether style V7 is needed. With no map view, the page gets error 3
 * "unknown". Any throwable while the result is built also sends error 3, logs it and reports it
 * with code -1 and its message.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GetMapPropertiesAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String tag = "RVEmbedMapView";
            try {
                RVTextureMapView mapView = h5MapContainer.getMapView();
                if (mapView == null) {
                    h5JsCallback.sendError(3, "unknown");
                    return;
                }
                // A 2D or web SDK counts as flat. Both "is3d" and "isSupportAnim" are the inverse
                // of this, so the two always hold the same value.
                boolean isFlatMap = mapView.is2dMapSdk() || mapView.isWebMapSdk();
                JSONObject result = new JSONObject();
                result.put("success", Boolean.valueOf(true));
                result.put("is3d", Boolean.valueOf(!isFlatMap));
                result.put("isSupportAnim", Boolean.valueOf(!isFlatMap));
                result.put("width", Integer.valueOf(mapView.getWidth()));
                result.put("height", Integer.valueOf(mapView.getHeight()));
                // The SDK name is fixed to "amap" whichever SDK flag is set. Only the version is
                // queried from the view.
                result.put("sdkName", "amap");
                result.put("sdkVersion", RVMapsInitializer.getVersion(mapView));
                result.put("isSupportOversea", Boolean.valueOf(RVMapSDKUtils.isMapBoxExists()));
                // needStyleV7 asks RVMapsInitializer for the version a second time instead of
                // reusing the one just put into the result.
                result.put("needStyleV7", Boolean.valueOf(needStyleV7(mapView)));
                h5JsCallback.sendBridgeResult(result);
            } catch (Throwable e) {
                h5JsCallback.sendError(3, "unknown");
                RVLogger.e(tag, e);
                // The report uses code -1 here, unlike the 3 sent to the page. The message may be
                // null.
                h5MapContainer.reportController.reportJsApiError("getMapProperties", -1, e.getMessage());
            }
        } else {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    /**
     * Returns true only for a non-empty version that RVResourceUtils.compareVersion ranks above
     * "7.0.0". A comparison result of 1 keeps true, while 0 or -1 turns it false.
     */
    private boolean needStyleV7(MapSDKContext mapSDKContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean needed = true;
            String version = RVMapsInitializer.getVersion(mapSDKContext);
            // TextUtils.isEmpty treats null and "" alike, so an unknown version means no V7 style.
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            if (RVResourceUtils.compareVersion(version, "7.0.0") <= 0) {
                needed = false;
            }
            return needed;
        }
        // On the hook path, the returned object is cast to Boolean and unboxed. A null return
        // would throw here.
        return ((Boolean) ipChange.ipc$dispatch("needStyleV7.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)Z", new Object[]{this, mapSDKContext})).booleanValue();
    }

    public static Object ipc$super(GetMapPropertiesAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws, naming the unmatched signature and its hash.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/ariver/commonability/map/app/api/GetMapPropertiesAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
