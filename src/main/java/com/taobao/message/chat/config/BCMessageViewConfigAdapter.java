package com.taobao.message.chat.config;

import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * View config of shop (im_bc) chats: the read status of the messages the user sent is shown.
 */
public class BCMessageViewConfigAdapter extends MessageViewConfigAdapter {

    public BCMessageViewConfigAdapter(String identifier, String bizType) {
        super(identifier, bizType);
    }

    @Override
    public boolean enableReadStatus(int bizType, Message message) {
        return true;
    }

    @Override
    public boolean showReadStatus(Message message) {
        return message != null && NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue();
    }
}
