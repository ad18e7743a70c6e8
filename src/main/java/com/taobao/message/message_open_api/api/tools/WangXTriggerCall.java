package com.taobao.message.message_open_api.api.tools;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Collections;
import java.util.Map;

/**
 * WangX event call: runs a wangx:// (or wangwang://) action URL through the account's action
 * service, as a card or span of the chat does
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.wangx.sendEvent")
public class WangXTriggerCall implements ICall<Map<String, Object>> {

    /**
     * WangX event call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("url", "wangx://...");
     *               params.put("identifier", "identifier");
     *               params.put("dataSource", "im_cc");</code>
     * @param extra args {"context" : Context}
     * @param observer callback, receives the action's result map
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, final IObserver<Map<String, Object>> observer) {
        Context context = (Context) extra.get("context");
        String url = params.getString("url");
        if(TextUtils.isEmpty(url) || context == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }
        // identifier falls back to the current account's; dataSource selects the channel.
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        IWXActionService service = DelayInitContainer.getInstance().get(IWXActionService.class, baseParams.identifier, baseParams.dataSource);
        if(service == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_CALL_FAIL, "action service is null!!!"));
            return;
        }
        service.callActions(context, Collections.singletonList(url), baseParams.identifier, null, null, new IWXActionService.IActionCallback() {
            @Override
            public void onError(int code, String info) {
                observer.onError(new CallException(String.valueOf(code), info));
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                observer.onNext(result);
                observer.onComplete();
            }

            @Override
            public void onSuccessResultIntent(int resultCode, Intent data) {
            }
        });
    }
}
