/*
 * Subscribes a caller to conversation events of one data SDK instance, chosen by the identifier
 * and dataSource in the params. call checks for a non-empty "key" and then for both JSBaseParams
 * fields. It then looks up the matching IDataSDKServiceFacade in the global container. A
 * ConversationEventObserver built from the key and the caller's observer is attached to that
 * facade's conversation service and kept in a field for unsubscribe. Each failed check reports a
 * CallException and returns before anything is subscribed.
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.ConversationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.subscribe")
public class ConversationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    private ConversationEventObserver mEventObserver;
    /**
     * Filled once, when the class loads, with the three event.data.conversation.* keys mapped to
     * ConversationConstant event types.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        mCompatMapping.put("event.data.conversation.arrive", ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.delete", ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.update", ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE);
    }
    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<SubscribeEvent<List>> observer) {
        // params must be non-null, because it is read here before any check. The key is tested
        // first, so a missing key is reported with ERR_CODE_EVENT_KEY_NULL even when identifier or
        // dataSource are also missing.
        String key = params.getString("key");

        if (TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // The facade is fetched by the identifier and dataSource pair, so subscriptions with
        // different pairs reach different conversation services.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(
                IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getConversationService() != null) {
            // The field holds only the latest observer, and that observer is the one unsubscribe
            // detaches.
            mEventObserver = new ConversationEventObserver<>(key, observer);
            mEventObserver.subscribe(dataSDKServiceFacade.getConversationService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        // The field is null when call failed before subscribing, so unsubscribe then does nothing.
        if (mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
    }
}
