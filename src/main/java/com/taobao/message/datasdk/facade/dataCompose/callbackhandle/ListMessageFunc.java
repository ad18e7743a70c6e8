package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * For results that are a plain message list: both ways are the list itself.
 */
public class ListMessageFunc implements Func<List<Message>, List<Message>> {

    @Override
    public List<Message> map(List<Message> messages) {
        return messages;
    }

    @Override
    public List<Message> reverseMap(List<Message> messages) {
        return messages;
    }
}
