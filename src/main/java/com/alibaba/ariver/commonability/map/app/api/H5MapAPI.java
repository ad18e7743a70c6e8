/*
 * Base type for the map commands the page can call. Each subclass implements call, which takes the
 * map container, the request's JSON arguments and the callback used to answer.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class H5MapAPI {
    public static transient volatile IpChange $ipChange;

    public abstract void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback);
}
