package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Alert call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.monitor.commitAlert")
public class CommitAlertCall implements ICall<Void> {

    /**
     * Alert call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("module", "module");
     *               params.put("point", "point");
     *               params.put("isSuc", true/false);
     *               params.put("errorCode", "errorCode");
     *               params.put("errorMsg", "errorMsg");
     *               params.put("args", new JSONObject());</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Void> observer) {
        if(params.containsKey("module") && params.containsKey("point") && params.containsKey("isSuc")){
            String module = params.getString("module");
            String point = params.getString("point");
            boolean isSuc = params.getBoolean("isSuc");
            String errorCode = params.getString("errorCode");
            String errorMsg = params.getString("errorMsg");
            JSONObject arg = params.getJSONObject("args");
            if(TextUtils.isEmpty(module)||TextUtils.isEmpty(point)){
                observer.onError(new CallException("Param is invalid!!!"));
            }else {
                if(isSuc) MsgAsyncMonitor.commitSuccess(module, point);
                else{
                    if(arg == null){
                        MsgAsyncMonitor.commitFail(module, point, errorCode, errorMsg);
                    }else {
                        MsgAsyncMonitor.commitFail(module, point, errorCode, errorMsg, arg.toJSONString());
                    }
                }
                observer.onComplete();
            }
        }else {
            observer.onError(new CallException("Param is invalid!!!"));
        }
    }
}
