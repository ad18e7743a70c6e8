/*
 * Holds one record that pairs a topic with a message id, a send time and a row id. It is a bare
 * container: the constructor and the setters store values as given, with no checks.
 */
package com.taobao.message.db.model;

/**
 * One row of the "message_topic_inverted_index" table.
 */
public class MessageTopicInvertedIndexPO {
    private Long id;
    private String topic;
    private String msgId;
    /**
     * This is a boxed Long, so it can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long sendTime;

    public MessageTopicInvertedIndexPO() {
    }

    public MessageTopicInvertedIndexPO(Long id, String topic, String msgId, Long sendTime) {
        this.id = id;
        this.topic = topic;
        this.msgId = msgId;
        this.sendTime = sendTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

}
