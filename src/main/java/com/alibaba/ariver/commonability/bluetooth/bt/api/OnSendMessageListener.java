package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/**
 * Told whether a write to a socket went out.
 */
public interface OnSendMessageListener {
    void onSendMessage(String socketId, boolean success, Response response);
}
