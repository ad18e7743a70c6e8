/*
 * Holds the JSON object found under a given key of a response.
 */
package com.taobao.resources;

import com.alibaba.fastjson.JSONObject;

public class ResourceResponse {

    public JSONObject resources;

    public ResourceResponse(JSONObject response,String key){
        resources = response.getJSONObject(key);
    }
}
