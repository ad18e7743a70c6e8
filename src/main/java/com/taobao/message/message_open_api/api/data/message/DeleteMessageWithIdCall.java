/*
 * Deletes one message named by its messageId parameter and can attach a reminder built from
 * remindType before handing the message to the message service. The facade is looked up by
 * identifier and dataSource, and the outcome reaches the observer through a DataObserver wrapper.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReminder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.Map;

@Call(name = "dataAPI.message.deleteMessageWithId")
public class DeleteMessageWithIdCall implements ICall<Map<MsgCode,Boolean>> {

    @Override
    public void call(String methodName, JSONObject params, Map<String, Object> extra, final IObserver<Map<MsgCode,Boolean>> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        // messageId is checked only by key presence, not by value, unlike identifier and
        // dataSource, which must be non-empty.
        if(TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || !params.containsKey("messageId")){
            observer.onError(new CallException("-1","param error"));
            return ;
        }
        Message message = new Message(new MsgCode(params.getString("messageId")));
        // The reminder is set only when remindType is present, with its value as the second
        // MessageReminder argument and 0 as the first.
        if(params.containsKey("remindType")) {
            message.setReminder(new MessageReminder(0, params.getInteger("remindType")));
        }
        IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if(serviceFacade!=null && serviceFacade.getMessageService()!=null) {
            // The service deletes a list of messages, so the single message is wrapped with
            // singletonList; the observer gets a map keyed by MsgCode, as the ICall type declares.
            serviceFacade.getMessageService().deleteMessage(Collections.singletonList(message), null, new DataObserver<>(observer));
        }else{
            observer.onError(new CallException("-1","service null "));
        }
    }
}
