/*
 * Handles the "componentAPI.chatlayer.setExtendStatus" call by packing the request parameters into
 * a "setExtendStatus" NotifyEvent. The event is broadcast through the layer manager of the
 * OpenContext found in the call context. The observer gets onComplete after the broadcast. If no
 * OpenContext can be found, it gets onError with the open-context-null code instead, so one
 * terminal signal is sent either way.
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
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setExtendStatus")
public class SetExpandStatusCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    /**
     * Name of the broadcast event; receiving layers find "type" in strArg0, "bizExt" in strArg1,
     * the space height in intArg0 and the list height in intArg1.
     */
    public static final String EVENT_SET_EXTEND_STATUS = "setExtendStatus";

    @Override
    public void call(String name, JSONObject param, final Map<String, Object> context, IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, name, param, context, observer});
            return;
        }
        NotifyEvent event = new NotifyEvent(EVENT_SET_EXTEND_STATUS);
        event.strArg0 = ValueUtil.getString(param, "type", "");
        event.strArg1 = ValueUtil.getString(param, "bizExt", "");
        // Both heights go through DisplayUtil.getRealPx before being stored, so layers receive
        // converted int values rather than the raw parameter objects.
        event.intArg0 = DisplayUtil.getRealPx(param.get("spaceHeight"));
        event.intArg1 = DisplayUtil.getRealPx(param.get("listHeight"));
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        // onComplete is reached only after notifyLayers returns; if a layer throws, the exception
        // leaves call and the observer gets no signal.
        if (openContext != null) {
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
            return;
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
    }
}
