/*
 * Handles "dataAPI.search.cancelSearch". It asks the search engine bound to the request's
 * identifier to cancel a task, then reports {"result": "success"} and completes. A request whose
 * identifier is empty gets an error of "-1" instead.
 */
package com.taobao.message.message_open_api.api.data.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.search.api.SearchEngineAPI;

import java.util.HashMap;
import java.util.Map;

@Call(name = "dataAPI.search.cancelSearch")
public class CancelSearchCall implements ICall {
    @Override
    public void call(String callName, JSONObject paramMap, Map extra, IObserver observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(paramMap);

        // When "searchTaskId" is absent, task id 0 is passed to cancelSearch.
        int taskId = 0;

        if(!TextUtils.isEmpty(jsBaseParams.identifier)) {

            if(paramMap.containsKey("searchTaskId")) {
                taskId = paramMap.getInteger("searchTaskId");
            }

            SearchEngineAPI.getInstance(jsBaseParams.identifier).cancelSearch(taskId);
            // Success is reported as soon as cancelSearch returns, whether or not a task with that
            // id was running.
            observer.onNext(new HashMap(){{put("result", "success");}});
            observer.onComplete();

        }else {
            // Only the identifier is checked here, even though the message also names dataSource.
            observer.onError(new CallException("-1", "param error identifier or dataSource"));
        }
    }
}
