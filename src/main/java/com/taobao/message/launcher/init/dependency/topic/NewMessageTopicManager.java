package com.taobao.message.launcher.init.dependency.topic;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Keeps the last message time of each topic, taken from the messages that arrive.
 */
public interface NewMessageTopicManager {

    /** Compares the stored last time of the topic with the given time, like Long.compare. */
    int compareTopicLastTime(String topic, long time);

    void saveFromMessage(List<Message> messages);
}
