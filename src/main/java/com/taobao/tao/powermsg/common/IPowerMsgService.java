/*
 * Declares the push-message operations, each keyed by an int business type; dispatchers receive
 * the pushed messages of their business type, while subscribing, sending, pulling and counting
 * report their outcome through an IPowerMsgCallback and take trailing params that the callback's
 * onResult also has room for.
 */
package com.taobao.tao.powermsg.common;

import java.util.Map;

/**
 * The push-message service behind PowerMsgService: subscriptions to topics, sending and pulling messages, and the
 * dispatchers that receive the messages of a business type.
 */
public interface IPowerMsgService {
    int registerDispatcher(int busType, String accsServiceId, IPowerMsgDispatcher dispatcher);

    void setSubscribeMode(int busType, String topic, int mode);

    void setMsgFetchMode(int busType, String topic, int mode);

    void subscribe(int busType, String dataId, String topic, String subTopic, IPowerMsgCallback callback,
                   Object... params);

    /**
     * Same as the overload above, with a subTag added to the subscription's key.
     */
    void subscribe(int busType, String dataId, String topic, String subTopic, String subTag,
                   IPowerMsgCallback callback, Object... params);

    void subscribeDirectly(int busType, String dataId, String topic, String subTopic, IPowerMsgCallback callback,
                           Object... params);

    /**
     * Takes the same busType, dataId, topic, subTopic and subTag as the tag-bearing subscribe, so
     * an unsubscribe names the subscription it ends.
     */
    void unSubscribe(int busType, String dataId, String topic, String subTopic, String subTag,
                     IPowerMsgCallback callback, Object... params);

    void sendMessage(int busType, PowerMessage message, IPowerMsgCallback callback, Object... params);

    void sendText(int busType, TextPowerMessage message, IPowerMsgCallback callback, Object... params);

    void sendRequest(int busType, String topic, int mode, int version, int size, IPowerMsgCallback callback,
                     Object... params);

    void pullMessages(int busType, String topic, int size, IPowerMsgCallback callback, Object... params);

    /**
     * dataMap maps names to the double values to be counted under the topic; isSliding is passed
     * through with them.
     */
    void countValue(int busType, String topic, Map<String, Double> dataMap, boolean isSliding,
                    IPowerMsgCallback callback, Object... params);

    /**
     * Unlike the calls above, report and getStashMessages take no callback, so their caller gets
     * no result from this interface.
     */
    void report(int busType, PowerMessage message, int reportType);

    void getStashMessages(int busType, String topic);
}
