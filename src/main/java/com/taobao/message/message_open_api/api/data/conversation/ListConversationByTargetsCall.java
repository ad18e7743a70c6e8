/*
 * Resolves the caller's conversation identifiers to ccodes and returns the matching conversations.
 * First it checks identifier and dataSource, then it looks up the data-SDK facade registered under
 * that pair. Next it asks the per-account ccode cache to translate conversationIdentifierList.
 * Ccodes are gathered in the cache callback and are used only once that callback completes. The
 * list query's result goes back to the caller through a DataObserver that wraps the caller's
 * observer.
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.listConversationByTargets")
public class ListConversationByTargetsCall implements ICall<List<Conversation>> {

    @Override
    public void call(String call, JSONObject params, Map<String, Object> data, IObserver<List<Conversation>> observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);

        // Both keys are needed because together they select the facade and the ccode cache
        // instance; without either, no lookup can be done.
        if(TextUtils.isEmpty(jsBaseParams.identifier)
                ||TextUtils.isEmpty(jsBaseParams.dataSource)
            ){
            observer.onError(new CallException("-1", "param error"));
            return;
        }

        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // A registered facade can still have no conversation service, so both are checked before
        // any asynchronous work starts.
        if(null == service || null == service.getConversationService()){
            observer.onError(new CallException("-1", "service null "));
            return;
        }


        ConversationIdentifierCcodeMemCache.getInstance(jsBaseParams.identifier,jsBaseParams.dataSource).getCcodes(jsBaseParams.conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
            // Each call gets its own callback, so this list starts empty every time and is not
            // shared between requests. It can fill over several onData deliveries.
            private List<String> ccodes = new ArrayList<>();

            @Override
            public void onComplete() {
                // The query runs only on completion, so it sees every ccode collected so far. If
                // none resolved, an empty list is passed on.
                service.getConversationService().listConversationByCCodes(ccodes,null,new DataObserver<>(observer));
            }

            @Override
            public void onData(Map<ConversationIdentifier, String> data) {
                if(null != data){
                    // Only the values (ccodes) are kept; list order follows the map's iteration
                    // order, not the order of the request.
                    for(Map.Entry<ConversationIdentifier, String> entry:data.entrySet()){
                        ccodes.add(entry.getValue());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Any cache failure is reported with code "-1", and the cache's own errorCode and
                // errorMsg are not passed on.
                observer.onError(new CallException("-1", "service null "));
            }
        });


    }
}
