package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/**
 * Told when a socket connects or closes, and when it starts reading (listening).
 */
public interface OnSocketStateListener {
    void onSocketStateChanged(String socketId, boolean connected, Response.Message extraMsg);

    void onListening(String socketId);
}
