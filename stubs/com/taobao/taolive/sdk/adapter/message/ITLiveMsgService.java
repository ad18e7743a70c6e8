/* Stand-in for the live SDK's message service interface (outside SDK, push channel): subscribe to a room's topic, send and pull its messages. */
package com.taobao.taolive.sdk.adapter.message;

import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.Map;

public interface ITLiveMsgService {

    int registerDispatcher(int bizID, String groupID, ITLiveMsgDispatcher dispatcher);

    void setSubscribeMode(int bizID, String groupID, int modeId);

    void setMsgFetchMode(int bizID, String groupID, int modeId);

    void subscribe(int bizID, String groupID, String topic, String subExpression, String filter,
                   ITLiveMsgCallback listener, Object... args);

    void subscribe(int bizID, String topic, String code, String urls, ITLiveMsgCallback listener, Object... args);

    void unSubscribe(int bizID, String groupID, String topic, String subExpression, String filter,
                     ITLiveMsgCallback listener, Object... args);

    void unSubscribe(int bizID, String groupID, String topic, String subExpression, ITLiveMsgCallback listener,
                     Object... args);

    void sendMessage(int bizID, TLiveMsg message, ITLiveMsgCallback listener, Object... args);

    void sendText(int bizID, TLiveMsg message, ITLiveMsgCallback listener, Object... args);

    void countValue(int bizID, String apiName, Map<String, Double> values, boolean isAvg, ITLiveMsgCallback listener,
                    Object... args);

    void report(int bizID, TLiveMsg message, int sendTags);

    void sendRequest(int bizID, String apiName, int v, int ver, int timeout, ITLiveMsgCallback listener, Object... args);

    void pullMessages(int bizID, String topic, int maxnum, ITLiveMsgCallback listener, Object... args);
}
