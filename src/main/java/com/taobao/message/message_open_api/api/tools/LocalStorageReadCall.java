package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Read local data call
  * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.localStorage.read")
public class LocalStorageReadCall implements ICall<String> {

    /**
     * Read local data call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("key", "key");
     *               params.put("default", "default");
     *               params.put("fileName", "default");</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<String> observer) {
        if(params.containsKey("key") && params.containsKey("default")){
            observer.onNext(SharedPreferencesUtil.getStringSharedPreference(
                    params.containsKey("fileName")?params.getString("fileName"):"",
                    params.getString("key"),
                    params.getString("default")));
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        }
    }
}
