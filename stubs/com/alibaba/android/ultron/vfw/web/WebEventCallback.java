/* Stand-in for the ultron view framework's bridge from a web layer (a container view page shown over the list)
   to the view engine (outside SDK): a call from the page names its bridge tag ("tag"); the engine's bridges are
   not reachable here, so the page is answered that the call was not handled. */
package com.alibaba.android.ultron.vfw.web;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.callback.VesselViewCallback;

import java.util.Map;

public class WebEventCallback implements VesselViewCallback {
    private final ViewEngine mViewEngine;

    public WebEventCallback(ViewEngine viewEngine) {
        mViewEngine = viewEngine;
    }

    @Override
    public void viewCall(Map<String, Object> params, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        Object tag = params == null ? null : params.get("tag");
        result.put("success", false);
        result.put("msg", "no web bridge for " + tag);
        callback.invoke(result);
    }
}
