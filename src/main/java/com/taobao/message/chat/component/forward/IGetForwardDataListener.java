package com.taobao.message.chat.component.forward;

/**
 * Told by the forward controllers when the list of forward targets has loaded (with its size) or
 * failed (with a message).
 */
public interface IGetForwardDataListener {

    void getForwardDataSuccess(int size);

    void getForwardFailed(String msg);
}
