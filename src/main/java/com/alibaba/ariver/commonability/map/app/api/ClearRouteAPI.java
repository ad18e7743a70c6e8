/*
 * Clears the route on the map when the page asks, by handing the page's callback to the
 * container's route-search controller. That controller, not this class, answers the page. The JSON
 * arguments are never read. When the static $ipChange hook is set, the whole call goes to the hook
 * instead.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ClearRouteAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        // The volatile hook is read once into a local, so one call takes a single path even if the
        // field changes meanwhile.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            h5MapContainer.routeSearchController.clearRoute(h5JsCallback);
        } else {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    public static Object ipc$super(ClearRouteAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // The hashCode call has no effect of its own, so ipc$super always ends by throwing
            // InstantReloadException, which names the signature it did not match.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/ClearRouteAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
