/*
 * Converts revoked messages, type 108, into a bubble-less SystemText row. The text comes from one
 * format string resource: for messages in the send direction it is filled with a second string
 * resource, and otherwise with the displayName entry of the message's view map.
 */
package com.taobao.message.chat.message.system;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageConvertUtil;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 撤回消息的兼容转换器
 */
public class RevokeMessageConverter implements ITypeMessageConverter {


    @Override
    public boolean convert(Message message, ConvertContext convertContext , MessageVO messageVO) {
        SystemText systemText = new SystemText(getRevokeMsgContent(message, convertContext ));
        messageVO.content = systemText;
        messageVO.needBubble = false;
        // msgType is set to 108, the same value isSupport accepts.
        messageVO.msgType = 108;
        // Returns true for every input; no message is rejected.
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 108;
    }


    /**
     * Resources are looked up through the application from Env, not an activity context, and the
     * direction is compared against the SEND value from NewMessageExtUtil.
     */
    private String getRevokeMsgContent(Message message, ConvertContext convertContext ){
        //根据发件方向获取撤回消息的展示内容
        String content = MessageConvertUtil.getMsgDirection(message, convertContext )
                == NewMessageExtUtil.Direction.SEND.getValue() ?
                String.format(Env.getApplication().getResources().getString(R.string.a56), Env.getApplication().getResources().getString(R.string.a5j)):
                String.format(Env.getApplication().getResources().getString(R.string.a56), ValueUtil.getString(message.getViewMap(), "displayName"));
        return content;
    }
}
