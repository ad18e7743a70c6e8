package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One preload batch: its task id, its messages, the callback to tell when every processor is done,
 * how many processors it waits for and how many have answered; status is set once it was posted.
 */
public class MessageItem {

    private final IMessageResPreLoadCallBack callBack;
    private final List<Message> messageList;
    private final long id;
    private final int totalCount;
    private final AtomicInteger currentCount = new AtomicInteger();
    private volatile boolean status;

    public MessageItem(IMessageResPreLoadCallBack callBack, List<Message> messageList, long id, int totalCount) {
        this.callBack = callBack;
        this.messageList = messageList;
        this.id = id;
        this.totalCount = totalCount;
    }

    public IMessageResPreLoadCallBack getCallBack() {
        return callBack;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public long getId() {
        return id;
    }

    public void addCurrentCount() {
        currentCount.incrementAndGet();
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
