package com.alibaba.triver.appinfo.core;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Result of one app-info request; traceId names the request it answers.
 */
public interface AppInfoCallBack {
    @WorkerThread
    void onError(String traceId, String errorCode, String errorMsg, JSONObject extInfo);

    @WorkerThread
    void onSuccess(String traceId, List<AppModel> list);
}
