/*
 * Callback for app-info requests; both methods are marked to run on a worker thread and deliver
 * either a list of AppModel or an error code, message and extra JSON.
 */
package com.alibaba.triver.center;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface AppInfoCallBack {
    @WorkerThread
    void onError(String errorCode, String errorMsg, JSONObject extInfo);

    @WorkerThread
    void onSuccess(List<AppModel> list);
}
