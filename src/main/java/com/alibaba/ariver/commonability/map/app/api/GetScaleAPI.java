/*
 * Returns the map's zoom to the page as "scale", using H5MapContainer.SCALE_DEFAULT when there is
 * no camera position or the zoom is not positive. With no map, the page gets the generic
 * unknown-error response. A set $ipChange hook takes the call instead.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GetScaleAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RVAMap map = h5MapContainer.getMap();
            if (map == null) {
                h5JsCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }
            // Starting at 0 makes a missing camera fall into the default below.
            float scale = 0.0f;
            RVCameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                scale = cameraPosition.zoom;
            }
            // Written as "not greater than zero", this test also sends NaN, as well as 0 and
            // negative values, to the default. A zoom of 12.5 stays 12.5, while 0 becomes
            // SCALE_DEFAULT.
            if (!(scale > 0.0f)) {
                scale = H5MapContainer.SCALE_DEFAULT;
            }
            JSONObject result = new JSONObject();
            result.put("scale", Float.valueOf(scale));
            // The value is always positive or SCALE_DEFAULT when it reaches the page.
            h5JsCallback.sendBridgeResult(result);
            return;
        }
        ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
    }

    public static Object ipc$super(GetScaleAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws, naming the signature it was given.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/GetScaleAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
