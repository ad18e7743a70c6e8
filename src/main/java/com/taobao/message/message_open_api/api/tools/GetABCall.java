package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ab.ABSolution;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Get ab call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.configUtils.getABSolutionResult")
public class GetABCall implements ICall<Boolean> {

    /**
     * Get ab call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("componentName", "component name");
     *               params.put("moduleName", "module name");
     *               params.put("caseName", "case name");</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Boolean> observer) {
        if(params.containsKey("componentName") && params.containsKey("moduleName") && params.containsKey("caseName")){
            if("B".equals(ABSolution.getInstance().fetch(
                    params.getString("componentName"),
                    params.getString("moduleName"),
                    params.getString("caseName")))){
                observer.onNext(true);
                observer.onComplete();
            }else {
                observer.onNext(false);
                observer.onComplete();
            }
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        }
    }
}
