/*
 * Returns every conversation of one data SDK instance, chosen by the identifier and dataSource in
 * the params. After both values are checked and the IDataSDKServiceFacade is found,
 * listAllConversation is called with a small filter map. Its result goes straight to the caller
 * through a DataObserver. A missing parameter reports "param error", and a missing facade or
 * conversation service reports "service null ".
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.listAllConversation")
public class ListAllConversationCall implements ICall<List<Conversation>> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<List<Conversation>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getConversationService() != null) {
            // A new filter map is built on each call and holds only needComposeData=true, the one
            // option this call passes to listAllConversation.
            Map<String, Object> mapFilter = new HashMap<>();
            mapFilter.put("needComposeData", true);
            // DataObserver adapts the service callback to the caller's observer, so the list and
            // any error pass through unchanged by this class.
            dataSDKServiceFacade.getConversationService().listAllConversation(mapFilter, new DataObserver<List<Conversation>>(observer));
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
