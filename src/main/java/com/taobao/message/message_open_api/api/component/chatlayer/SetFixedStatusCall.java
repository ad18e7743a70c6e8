/*
 * Handles "componentAPI.chatlayer.setFixedStatus" by turning the "fixed" parameter into a
 * "setFixedStatus" NotifyEvent. The event is broadcast to the layers of the OpenContext taken from
 * the call context. Completion is signalled only after notifyLayers returns. Without an
 * OpenContext, the observer receives onError with the open-context-null code and nothing is
 * broadcast.
 */
package com.taobao.message.message_open_api.api.component.chatlayer;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setFixedStatus")
public class SetFixedStatusCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    public static final String EVENT_SET_FIXED_STATUS = "setFixedStatus";

    @Override
    public void call(String name, JSONObject param, final Map<String, Object> context, IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, name, param, context, observer});
            return;
        }
        NotifyEvent event = new NotifyEvent(EVENT_SET_FIXED_STATUS);
        // Only boolArg0 carries data for this event; layers must read the fixed flag from that
        // slot.
        event.boolArg0 = ValueUtil.getBoolean(param, "fixed");
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        // The event is built before the context check, so a missing OpenContext discards it
        // without notifying any layer.
        if (openContext != null) {
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
            return;
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
    }
}
