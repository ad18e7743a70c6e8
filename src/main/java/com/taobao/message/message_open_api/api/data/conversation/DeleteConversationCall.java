/*
 * Deletes the conversations named by a list of conversation identifiers in one data SDK instance.
 * After the identifier and dataSource checks and the facade lookup,
 * ConversationIdentifierCcodeMemCache turns the identifiers into ccodes. The ccodes arrive through
 * onData and are gathered, and only onComplete hands the whole list to deleteConversationByCcodes.
 * The deletion result reaches the caller's observer through a DataObserver wrapper.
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

@Call(name = "dataAPI.conversation.deleteConversation")
public class DeleteConversationCall implements ICall<Map<String, Boolean>>{

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Map<String, Boolean>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getConversationService() != null) {
            // The cache instance is chosen by the same identifier and dataSource pair as the
            // facade, so ccodes are resolved in the same data SDK instance that performs the
            // deletion.
            ConversationIdentifierCcodeMemCache.getInstance(jsBaseParams.identifier, jsBaseParams.dataSource).getCcodes(jsBaseParams.conversationIdentifierList,
                    new DataCallback<Map<ConversationIdentifier, String>>() {
                // Each call creates its own callback, so this list gathers the values of every
                // onData delivery for this request only.
                private List<String> ccodes = new ArrayList<>();
                @Override
                public void onData(Map<ConversationIdentifier, String> conversationIdentifierStringMap) {
                    if (conversationIdentifierStringMap != null) {
                        // Only the map values, the ccodes, are kept. For example, {A→"c1", B→"c2"}
                        // adds "c1" and "c2" in the map's iteration order. A null map adds
                        // nothing.
                        for (Map.Entry<ConversationIdentifier, String> entry : conversationIdentifierStringMap.entrySet()) {
                            ccodes.add(entry.getValue());
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // This runs after all onData deliveries. If none arrived, an empty list is
                    // still passed to deleteConversationByCcodes.
                    dataSDKServiceFacade.getConversationService().deleteConversationByCcodes(ccodes, null, new DataObserver<Map<String, Boolean>>(observer));
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {
                    // The cache's errorCode and errorMsg are not passed on; the caller always sees
                    // "-1" with "service null ".
                    observer.onError(new CallException("-1", "service null "));
                }
            });
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
