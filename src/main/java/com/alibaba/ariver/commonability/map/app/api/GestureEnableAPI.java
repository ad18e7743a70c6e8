/*
 * Turns map gestures on or off from the page's "isGestureEnable" argument, applies the setting
 * through the container's map-setting controller, and then reports success without a payload. Only
 * an integer value of exactly 1 turns gestures on. A set $ipChange hook takes the call instead.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GestureEnableAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        // This starts false, so any value other than 1, such as 0, 2 or -1, turns gestures off.
        boolean gestureEnable = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (1 == H5MapUtils.getIntValue(jSONObject, "isGestureEnable")) {
                gestureEnable = true;
            }
            h5MapContainer.mapSettingController.setGestureEnable(gestureEnable);
            // Success is sent only after the setting is applied. If the controller throws, nothing
            // is sent to the page.
            h5JsCallback.sendSuccess();
            return;
        }
        // With the hook set, the local logic is skipped and the same arguments are forwarded under
        // the call signature.
        ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
    }

    public static Object ipc$super(GestureEnableAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws, because there is no signature for it to match.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/GestureEnableAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
