/*
 * Handles "componentAPI.chatlayer.setInitSpaceHeight" by converting the "shrink" and "expand"
 * parameters with DisplayUtil.getRealPx. The results fill the two int arguments of a
 * "setInitSpaceHeight" NotifyEvent, which is broadcast through the layer manager of the
 * OpenContext found in the call context. The observer gets onComplete after the broadcast, or
 * onError with the open-context-null code when no OpenContext is available.
 */
package com.taobao.message.message_open_api.api.component.chatlayer;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setInitSpaceHeight")
public class SetInitSpaceHeightCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    public static final String EVENT_SET_INIT_SPACE_HEIGHT = "setInitSpaceHeight";

    @Override
    public void call(String name, JSONObject param, final Map<String, Object> context, IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, name, param, context, observer});
            return;
        }
        NotifyEvent event = new NotifyEvent(EVENT_SET_INIT_SPACE_HEIGHT);
        // Slot order matters to receivers: intArg0 holds the shrink height and intArg1 the expand
        // height.
        event.intArg0 = DisplayUtil.getRealPx(param.get("shrink"));
        event.intArg1 = DisplayUtil.getRealPx(param.get("expand"));
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        // onComplete follows notifyLayers, so an exception thrown by a layer propagates out of
        // call without any observer signal.
        if (openContext != null) {
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
            return;
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
    }
}
