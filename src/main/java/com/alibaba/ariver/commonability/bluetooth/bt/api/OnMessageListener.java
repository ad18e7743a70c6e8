package com.alibaba.ariver.commonability.bluetooth.bt.api;

/**
 * Told of each block of bytes read from a connected socket, and whether each write went out.
 */
public interface OnMessageListener extends OnSendMessageListener {
    void onMessage(String socketId, byte[] message);
}
