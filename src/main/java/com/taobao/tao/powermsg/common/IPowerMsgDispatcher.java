package com.taobao.tao.powermsg.common;

/**
 * Receives the push messages of the business type it is registered for, and the channel's errors.
 */
public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage message);

    void onError(int errorCode, Object extra);
}
