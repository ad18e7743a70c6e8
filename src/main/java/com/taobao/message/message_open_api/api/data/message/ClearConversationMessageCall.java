/*
 * Clears a set of conversations by first turning their conversation identifiers into conversation
 * codes and then asking the message service to delete messages for those codes. The call's
 * identifier and dataSource pick both the data SDK facade from GlobalContainer and the code lookup
 * instance, so both must be present. Results and errors go back through the caller's observer,
 * with the deletion result wrapped in a DataObserver.
 */
package com.taobao.message.message_open_api.api.data.message;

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

@Call(name = "dataAPI.message.clearConversationMessage")
public class ClearConversationMessageCall implements ICall<Map<String,Boolean>> {

    @Override
    public void call(String methodName, final JSONObject params, Map<String, Object> extra, final IObserver<Map<String,Boolean>> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        // Both fields key the facade and the code lookup, so an empty value in either one ends the
        // call with code "-1" before any service work starts.
        if(TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)){
            observer.onError(new CallException("-1","param error"));
            return ;
        }
        final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if(serviceFacade!=null && serviceFacade.getMessageService()!=null) {
            // Collect the ccodes of all conversations, then delete their messages once resolved
            ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcodes(baseParams.conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
                // Codes build up across onData calls; a fresh anonymous callback is made for each
                // call, so the list is never shared between requests.
                private List<String> ccodes = new ArrayList<>();

                @Override
                public void onData(Map<ConversationIdentifier, String> data) {
                    if (data != null) {
                        // Only the map values (the codes) are kept and the identifier keys are
                        // dropped; two identifiers that map to the same code add that code twice.
                        for (Map.Entry<ConversationIdentifier, String> entry : data.entrySet()) {
                            ccodes.add(entry.getValue());
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Deletion runs in onComplete, after every onData batch, so the list holds all
                    // resolved codes; if no data arrived, an empty list is passed on.
                    serviceFacade.getMessageService().deleteMessageByConversationCodes(ccodes, null, new DataObserver<>(observer));
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object postData) {
                    // A failed code lookup is reported with the same code and message as a missing
                    // service.
                    observer
                            .onError(new CallException("-1", "service null "));
                }
            });
        }else{
            observer.onError(new CallException("-1","service null "));
        }

    }
}
