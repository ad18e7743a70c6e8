/* Stand-in for the template container's global model (outside SDK): the "global" part of a page's data, with the
 * page's extend parameters (as JSON text) and its event descriptions ("unwEvents"). */
package com.telnenor.unwdinamicxcontainer.model.dxcengine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class GlobalModel {
    private final JSONObject mGlobal;

    public GlobalModel(JSONObject global) {
        mGlobal = global == null ? new JSONObject() : global;
    }

    public String getExtendParamsJsonData() {
        Object extendParams = mGlobal.get("extendParams");
        if (extendParams == null) {
            return null;
        }
        return extendParams instanceof String ? (String) extendParams : JSON.toJSONString(extendParams);
    }

    public JSONObject getUnwEvents() {
        return mGlobal.getJSONObject("unwEvents");
    }
}
