package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import java.util.List;

/**
 * For paged message results: map takes the messages out of the page and remembers whether more
 * follow; reverseMap builds a page of the given messages with that flag.
 */
public class MessageResultFunc implements Func<MessageResult, List<Message>> {

    private volatile boolean hasMore;

    @Override
    @SuppressWarnings("unchecked")
    public List<Message> map(MessageResult result) {
        hasMore = result.isHasMore();
        return result.getData();
    }

    @Override
    public MessageResult reverseMap(List<Message> messages) {
        MessageResult result = new MessageResult();
        result.setData(messages);
        result.setHasMore(hasMore);
        return result;
    }
}
