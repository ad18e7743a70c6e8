/*
 * Callback that gets the queried resources JSON on success, or an error signal.
 */
package com.taobao.resources;

import com.alibaba.fastjson.JSONObject;

public interface IResourceLisenter {
    public void onSuccess(JSONObject object);
    public void onError();
}
