/*
 * Handles "componentAPI.container.handleEvent" by turning the request's "event" object into a
 * BubbleEvent. The event is dispatched on the message flow component named
 * "DefaultMessageFlowComponent", obtained through CUtil.getMessageFlow for the call's OpenContext.
 * Because the component arrives through a subscription, dispatching and completion happen inside
 * the consumer rather than directly in call. The observer gets onComplete once dispatch returns,
 * or onError with "-1" if fetching the message flow fails. When "event" is missing, the observer
 * gets onError with the invalid-param code.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.container.handleEvent")
public class DispatchEventCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(String name, JSONObject param, final Map<String, Object> context, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, name, param, context, observer});
            return;
        }
        // Captured as final so the consumer can read the event whenever the message flow is
        // emitted.
        final JSONObject jsonObject = param.getJSONObject("event");
        if (jsonObject != null) {
            // The returned subscription is not kept, so nothing here cancels the lookup; the
            // observer is signalled only from the consumers.
            CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), "DefaultMessageFlowComponent").subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                public static transient volatile IpChange $ipChange;

                public void accept(MessageFlowContract.IMessageFlow messageFlowComponet) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("accept.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$IMessageFlow;)V", new Object[]{this, messageFlowComponet});
                        return;
                    }
                    // For an event {"name":"x","data":{"a":1}} this builds BubbleEvent("x") with
                    // data {a=1}; without "data" the event's data is null.
                    String eventName = jsonObject.getString("name");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    Map<String, Object> data = dataObject == null ? null : dataObject.getInnerMap();
                    BubbleEvent event = new BubbleEvent(eventName);
                    event.data = data;
                    messageFlowComponet.dispatch(event);
                    // Completion follows dispatch, so an exception from the message flow goes to
                    // Rx instead of reaching this observer.
                    observer.onComplete();
                }
            }, new Consumer<Throwable>() {
                public static transient volatile IpChange $ipChange;

                public void accept(Throwable e) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, e});
                    } else {
                        // The original throwable is replaced by a fixed message, so callers see
                        // only "get msgflow error".
                        observer.onError(new CallException("-1", "get msgflow error"));
                    }
                }
            });
        } else {
            // A missing or non-object "event" is rejected before any message flow lookup.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param invalid!!!"));
        }
    }
}
