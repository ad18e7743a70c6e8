/* Stand-in for the push-message channel's PowerMsgRouter (outside SDK, a push channel), the implementation that
   PowerMsgService loads by name: no channel is connected on this machine, so no message arrives and nothing is
   sent; it keeps the dispatcher registered for each business type and leaves the callbacks unanswered. */
package com.taobao.tao.powermsg;

import com.taobao.tao.powermsg.common.Constant;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.IPowerMsgService;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * registerDispatcher always returns Constant.Code.SUCCESS, and a second registration for the same
 * busType replaces the first dispatcher in an unsynchronized HashMap; every other method has an
 * empty body, so it neither throws nor touches its arguments.
 */
public class PowerMsgRouter implements IPowerMsgService {
    private final Map<Integer, IPowerMsgDispatcher> mDispatchers = new HashMap<>();

    @Override
    public int registerDispatcher(int busType, String accsServiceId, IPowerMsgDispatcher dispatcher) {
        mDispatchers.put(busType, dispatcher);
        return Constant.Code.SUCCESS;
    }

    @Override
    public void setSubscribeMode(int busType, String topic, int mode) {
    }

    @Override
    public void setMsgFetchMode(int busType, String topic, int mode) {
    }

    @Override
    public void subscribe(int busType, String dataId, String topic, String subTopic, IPowerMsgCallback callback,
                          Object... params) {
    }

    @Override
    public void subscribe(int busType, String dataId, String topic, String subTopic, String subTag,
                          IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void subscribeDirectly(int busType, String dataId, String topic, String subTopic,
                                  IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void unSubscribe(int busType, String dataId, String topic, String subTopic, String subTag,
                            IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void sendMessage(int busType, PowerMessage message, IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void sendText(int busType, TextPowerMessage message, IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void sendRequest(int busType, String topic, int mode, int version, int size, IPowerMsgCallback callback,
                            Object... params) {
    }

    @Override
    public void pullMessages(int busType, String topic, int size, IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void countValue(int busType, String topic, Map<String, Double> dataMap, boolean isSliding,
                           IPowerMsgCallback callback, Object... params) {
    }

    @Override
    public void report(int busType, PowerMessage message, int reportType) {
    }

    @Override
    public void getStashMessages(int busType, String topic) {
    }
}
