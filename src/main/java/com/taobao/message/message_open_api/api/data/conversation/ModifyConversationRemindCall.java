/*
 * Changes the remind (notification) setting of a single conversation. The setting comes from the
 * optional "remindType" parameter, which defaults to -1 when absent. It validates identifier and
 * dataSource, then fetches the facade registered for them. Next it resolves the conversation's
 * ccode through the per-account cache. From onData it calls modifyConversationRemindSwtByCcode
 * with that ccode, and the result goes back to the caller through a DataObserver.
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

import java.util.Map;

@Call(name = "dataAPI.conversation.modifyConversationRemind")
public class ModifyConversationRemindCall implements ICall<Boolean> {
    @Override
    public void call(String call, JSONObject params, Map<String, Object> data, IObserver<Boolean> observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // If the key is absent, -1 is forwarded to the service as is; this method gives no meaning
        // to any particular value.
        int remindType = -1;
        if(params.containsKey("remindType")){
            remindType = params.getInteger("remindType");
        }
        if(TextUtils.isEmpty(jsBaseParams.identifier)
                ||TextUtils.isEmpty(jsBaseParams.dataSource)){
            observer.onError(new CallException("-1", "param error"));
            return;
        }

        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // The conversation service is checked now, so the callback can use it later without a null
        // check.
        if(null == service || null == service.getConversationService()){
            observer.onError(new CallException("-1", "service null "));
            return;
        }
        // remindType may be reassigned, so it is not effectively final; this final copy is what
        // the anonymous callback captures.
        int modifyRemindType = remindType;
        ConversationIdentifierCcodeMemCache.getInstance(jsBaseParams.identifier,jsBaseParams.dataSource).getCcode(jsBaseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String data) {
                // Only a non-empty ccode reaches the service. For example, a null or "" result
                // produces a "ccode empty" error instead.
                if(!TextUtils.isEmpty(data)) {
                    service.getConversationService().modifyConversationRemindSwtByCcode(data, modifyRemindType, new DataObserver<>(observer));
                } else {
                    observer.onError(new CallException("-1", "ccode empty"));
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Whatever code and message the cache reports, the caller sees "-1" with this
                // fixed text.
                observer.onError(new CallException("-1", "service null "));
            }

            @Override
            public void onComplete() {
                // the result is reported from onData
            }
        });


    }
}
