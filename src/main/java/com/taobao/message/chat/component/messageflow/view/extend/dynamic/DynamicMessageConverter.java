/*
 * Converts a message of type 129 into a view whose content is a dynamic card template. It
 * delegates parsing to a NewDynamicVOConvert created on first use, and reports failure when the
 * raw data or the parsed template is absent.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class DynamicMessageConverter implements ITypeMessageConverter {

    private NewDynamicVOConvert dynamicVOConvert;

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        if (message.getOriginalData() == null){
            return false;
        }
        // Created on the first call that reaches here and reused for every later message this
        // converter handles.
        if (dynamicVOConvert == null){
            dynamicVOConvert = new NewDynamicVOConvert();
        }

        messageVO.content = dynamicVOConvert.convert(messageVO);
        // Null also comes back when the message carried a templateId card, which the helper has
        // already retyped, so this converter declines it.
        if (messageVO.content == null){
            return false;
        }
        messageVO.needBubble = false;
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 129;
    }

}
