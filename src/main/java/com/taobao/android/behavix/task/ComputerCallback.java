package com.taobao.android.behavix.task;

import com.alibaba.fastjson.JSONObject;

/**
 * Hears the result of a model run ({"result": ...}) or its error.
 */
public interface ComputerCallback {
    void onSuccess(String methodName, JSONObject data);

    void onError(String methodName, String errorCode, String errorMsg, JSONObject pyParams);
}
