package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Message;

/**
 * Delivers messages to a callback on some thread; messages of one what can be cancelled together.
 */
public interface IMessageHandler {
    void postMessage(Message message);

    void postMessageDelayed(Message message, long delay);

    void cancelMessages(int what);

    void cancelAllMessages();

    void handleMessage(Message message);
}
