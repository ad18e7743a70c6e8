package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.Env;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Get env info call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.configUtils.getEnvInfo")
public class GetInjectInfoCall implements ICall<Map<String, String>> {

    /**
     * Get env info call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> null;</code>
     * @param extra args {"context" : Context}
     * @param observer callback, receives a map with mtopKey, mtopToken, appKey and appTTID
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Map<String, String>> observer) {
        Map<String, String> info = new HashMap<>();
        info.put("mtopKey", Env.getMtopAccessKey("im_cc"));
        info.put("mtopToken", Env.getMtopAccessToken("im_cc"));
        info.put("appKey", Env.getAppKey("im_cc"));
        info.put("appTTID", Env.getTTID());
        observer.onNext(info);
        observer.onComplete();
    }
}
