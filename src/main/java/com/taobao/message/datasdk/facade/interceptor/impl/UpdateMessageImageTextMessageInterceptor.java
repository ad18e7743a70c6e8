/*
 * Rewrites each message update in the first argument so that it targets the origin message code
 * the image-text message manager maps its code to. The conversation code and update content stay
 * the same. The new list replaces the first argument.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.List;

public class UpdateMessageImageTextMessageInterceptor implements IMethodInterceptor {
    private ImageTextMessageManager imageTextMessageManager;

    public UpdateMessageImageTextMessageInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    }

    @Override
    public Object[] intercept(Object... params) {
        if(params.length == 0){
            throw new RuntimeException("params is empty");
        }
        // A null first argument passes through; an empty array or a first argument that is not a
        // List throws with its class.
        if(params[0] == null){
            return params;
        }
        if(params[0] instanceof List){
            // The cast is unchecked, so a list element that is not a MessageUpdateData fails only
            // inside the loop.
            List<MessageUpdateData> messageUpdateDataList = (List<MessageUpdateData>)params[0];
            // New update objects go into a new list rather than editing the caller's objects, so
            // the input entries keep their original codes.
            List<MessageUpdateData> temps = new ArrayList<>();
            for(MessageUpdateData messageUpdateData:messageUpdateDataList){
                MessageUpdateData messageUpdateData1 = new MessageUpdateData();
                messageUpdateData1.setCode(imageTextMessageManager.getOriginMsgCode(messageUpdateData.getCode()));
                messageUpdateData1.setConversationCode(messageUpdateData.getConversationCode());
                messageUpdateData1.setUpdate(messageUpdateData.getUpdate());
                temps.add(messageUpdateData1);
            }
            // The output keeps the input's order and length, one copy per entry, and replaces the
            // argument in the caller's array.
            params[0] = temps;
        }else{
            throw new RuntimeException("param[0] type = "+params[0].getClass());
        }
        return params;
    }
}
