/* Stand-in for the video feed SDK's request parameter builder (outside SDK): JSON text of the page
 * parameters (and the caller's extra ones). */
package com.taobao.fscrmid.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.fscrmid.track.SessionParams;

import java.util.Map;

public class ParamsUtils {

    public static String buildDetailParameters(SessionParams params, Map extraParams) {
        JSONObject json = new JSONObject();
        json.put("id", params.id);
        json.put("type", params.type);
        json.put("source", params.source);
        if (extraParams != null) {
            json.putAll(extraParams);
        }
        return json.toJSONString();
    }

    public static String buildExtendParameters(SessionParams params, boolean fromRecommend, boolean preload, boolean refresh) {
        JSONObject json = new JSONObject();
        json.put("source", params.source);
        json.put("preload", preload);
        return json.toJSONString();
    }
}
