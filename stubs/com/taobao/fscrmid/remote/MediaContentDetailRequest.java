/* Stand-in for the video feed SDK's content detail request (outside SDK; the API name is this stand-in's own): the content, its source
 * and the detail and extend parameters (JSON text). */
package com.taobao.fscrmid.remote;

import com.alibaba.fastjson.JSONObject;

public class MediaContentDetailRequest {
    public String API_NAME = "mediaMixContentDetail";
    public String VERSION = "1.0";
    public String contentId;
    public String source;
    public String detailParameters;
    public String extendParameters;

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put("API_NAME", API_NAME);
        json.put("VERSION", VERSION);
        json.put("contentId", contentId);
        json.put("source", source);
        json.put("detailParameters", detailParameters);
        json.put("extendParameters", extendParameters);
        return json;
    }
}
