/*
 * Adapts a standard Android Handler to IMessageHandler, mapping post and cancel calls onto
 * sendMessage and removeMessages on the given looper, with messages delivered to the supplied
 * callback.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OSMessageHandler extends Handler implements IMessageHandler {
    public OSMessageHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void postMessage(Message message) {
        sendMessage(message);
    }

    @Override
    public void cancelMessages(int what) {
        removeMessages(what);
    }

    @Override
    public void postMessageDelayed(Message msg, long delay) {
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void cancelAllMessages() {
        // A null token makes Handler remove every pending callback and message, not just those
        // tagged with a token.
        removeCallbacksAndMessages(null);
    }
}
