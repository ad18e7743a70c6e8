/*
 * Turns the map's scale display on or off from the request field "isShowsScale" through the
 * container's map setting controller. It then answers success without checking the result. No
 * error response is sent from this class.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ShowsScaleAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jsonObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jsonObject, h5JsCallback});
            return;
        }
        // Only the integer 1 shows the scale. Any other value read by getIntValue, e.g. 0 or 3,
        // passes false and hides it.
        h5MapContainer.mapSettingController.setShowScale(H5MapUtils.getIntValue(jsonObject, "isShowsScale") == 1);
        // Success is sent only after setShowScale returns; an exception there would skip this
        // line.
        h5JsCallback.sendSuccess();
    }

    // Instant-reload hook; no super calls are dispatched, so any name is rejected.
    public static Object ipc$super(ShowsScaleAPI api, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/app/api/ShowsScaleAPI"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Lets ipc$super rethrow any Throwable without declaring it; the return type exists only for
     * the "throw rethrow$(...)" form.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
