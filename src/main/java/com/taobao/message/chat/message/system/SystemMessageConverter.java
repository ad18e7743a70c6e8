/*
 * Converts type-106 system messages into a bubble-less SystemText row built from the message's
 * original data.
 */
package com.taobao.message.chat.message.system;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class SystemMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext convertContext , MessageVO messageVO) {
        SystemMsgBody systemMsgBody = new SystemMsgBody(message.getOriginalData());
        // Active content is serialized to a JSON string with fastjson when present and passed as
        // null otherwise; plain content and template content are passed as they are.
        SystemText systemText = new SystemText(systemMsgBody.getContent(), systemMsgBody.getActiveContent()==null?null: JSON.toJSONString(systemMsgBody.getActiveContent()),systemMsgBody.getTemplateContent());
        messageVO.content = systemText;
        messageVO.needBubble = false;
        // Returns true in every case, reporting that the conversion succeeded.
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 106;
    }

}
