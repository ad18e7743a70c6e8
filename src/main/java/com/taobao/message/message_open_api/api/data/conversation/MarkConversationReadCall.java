/*
 * Marks a set of conversations as read. It does this by turning their identifiers into ccodes and
 * passing them to the conversation service in a single batch. It validates identifier and
 * dataSource, then fetches the facade registered for that pair. Next it has the ccode cache
 * resolve conversationIdentifierList. The ccodes delivered through onData are stored in the
 * callback, and the batch mark runs only in onComplete. The per-conversation result list reaches
 * the caller through a DataObserver that wraps the caller's observer.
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.markConversationRead")
public class MarkConversationReadCall implements ICall<List<Boolean>> {
    @Override
    public void call(String call, JSONObject params, Map<String, Object> data, IObserver<List<Boolean>> observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);

        if(TextUtils.isEmpty(jsBaseParams.identifier)
                ||TextUtils.isEmpty(jsBaseParams.dataSource)
                ){
            observer.onError(new CallException("-1", "param error"));
            return;
        }

        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // Checking the conversation service here means onComplete can call it later without
        // rechecking for null.
        if(null == service || null == service.getConversationService()){
            observer.onError(new CallException("-1", "service null "));
            return;
        }


        ConversationIdentifierCcodeMemCache.getInstance(jsBaseParams.identifier,jsBaseParams.dataSource).getCcodes(jsBaseParams.conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
            // The list is owned by this single callback instance, so concurrent calls never mix
            // their ccodes.
            private List<String> ccodes = new ArrayList<>();

            @Override
            public void onComplete() {
                // This runs after all onData deliveries, so the batch holds every resolved ccode.
                // If nothing resolved, an empty list is sent.
                service.getConversationService().markConversationReadedByCcodes(ccodes,null,new DataObserver<>(observer));
            }

            @Override
            public void onData(Map<ConversationIdentifier, String> data) {
                // A null map adds nothing. Entries are appended in map iteration order, and
                // duplicate ccodes are kept.
                if(null != data){
                    for(Map.Entry<ConversationIdentifier, String> entry:data.entrySet()){
                        ccodes.add(entry.getValue());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Every cache failure becomes code "-1" with this fixed message, and the original
                // error details are dropped.
                observer.onError(new CallException("-1", "service null "));
            }
        });
    }
}
