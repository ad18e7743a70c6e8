package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/** A step that adds to a message's view object before and after its body is converted. */
public interface IAdvMessageConvert {
    void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO messageVO);

    void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO messageVO);
}
