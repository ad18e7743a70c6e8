/* Stand-in for the TT detail engine's ability call (outside SDK, a rendering engine): the ability's type and
 * fields as one JSON object. */
package com.taobao.android.detail.ttdetail.handler.event;

import com.alibaba.fastjson.JSONObject;

public class AbilityParam {
    private final JSONObject mParam;

    public AbilityParam(JSONObject param) {
        mParam = param;
    }

    public JSONObject getParam() {
        return mParam;
    }
}
