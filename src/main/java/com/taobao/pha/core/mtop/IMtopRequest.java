/*
 * Contract for sending an Mtop request with JSON parameters, answered through a callback.
 */
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * Mtop请求接口
 *
 */
public interface IMtopRequest {

    void request(JSONObject param, IMtopRequestCallBack<String, String> callback);
}
