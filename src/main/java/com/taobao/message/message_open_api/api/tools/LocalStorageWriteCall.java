package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.subject.LocalStorageWriteSubject;

import java.util.Map;

/**
 * Write local key-value call
  * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.localStorage.write")
public class LocalStorageWriteCall implements ICall<Boolean> {

    /**
     * Write local key-value call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("key", "key");
     *               params.put("value", "value");
     *               params.put("fileName", "default");</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Boolean> observer) {

        if(params.containsKey("key") && params.containsKey("value")){

            String fileName = "";
            if(params.containsKey("fileName")){
                fileName = params.getString("fileName");
            }
            if(TextUtils.isEmpty(fileName)){
                SharedPreferencesUtil.addStringSharedPreference(
                        params.getString("key"), params.getString("value"));
            }else {
                SharedPreferencesUtil.addStringSharedPreference(fileName,
                        params.getString("key"), params.getString("value"));
            }

            observer.onNext(true);
            observer.onComplete();
            LocalStorageWriteSubject.instance().post(new LocalStorageWriteSubject.LocalStorageEvent(
                    params.getString("key"), params.getString("value")));
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        }
    }
}
