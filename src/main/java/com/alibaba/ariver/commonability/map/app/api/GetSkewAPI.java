/*
 * Returns the camera's tilt to the page under the key "skew", using the same guard as the rotate
 * query. With no map or camera position, the page gets the generic unknown-error response. A set
 * $ipChange hook takes the call instead.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GetSkewAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RVAMap map = h5MapContainer.getMap();
            // Short-circuit evaluation keeps getCameraPosition from being called on a null map.
            if (map == null || map.getCameraPosition() == null) {
                h5JsCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            } else {
                // The camera position is fetched again here and the tilt is not altered, so a tilt
                // of 45 gives skew 45.0.
                h5JsCallback.sendBridgeResponse(BridgeResponse.newValue("skew", Float.valueOf(map.getCameraPosition().tilt)));
            }
        } else {
            // With the hook set, none of the map is read locally.
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    public static Object ipc$super(GetSkewAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws InstantReloadException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/GetSkewAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
