/*
 * Converts a qualifying template message item into a send model aimed at a given target; any other
 * input gives null.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplateMsg;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

public class MessageConvert {

    public static final String TAG = "MessageConvert";

    public static SendMessageModel convertTemplateMessageItemToSendMessageModel(String targetId, MessageItem messageItem){
        SendMessageModel sendMessageModel;
        sendMessageModel = null;

        // All four checks must pass, otherwise null is returned; the content string is then parsed
        // as a JSON object and built into a type 503 model with the template's title.
        if(messageItem!=null && targetId!=null && messageItem.getSubType()== 65 && messageItem instanceof ITemplateMsg){
            ITemplateMsg templateMsg = (ITemplateMsg) messageItem;
            JSONObject contentJsonObject = JSON.parseObject(messageItem.getContent());
            sendMessageModel = new SendMessageModel(targetId, 503, contentJsonObject, templateMsg.getTitle(), null, null, null);
        }

        return sendMessageModel;
    }

}
