/*
 * A Handler on the main looper that forwards each message to an IHandler held through a
 * WeakReference. Once that target has been collected, messages are dropped silently.
 */
package com.taobao.android.interactive.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * this class is a class for weakpreferences+handler
 * 通过弱引用持有IHandler，避免消息队列中未处理完的消息让宿主（主要指activity）不能被回收
 */
public class WeakHandler extends Handler {

    private WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    /**
     * A message that arrives after the target is gone is ignored rather than delivered.
     */
    @Override
    public void handleMessage(Message msg) {
        if (null != mHandler) {
            IHandler realHandler = mHandler.get();
            if (null != realHandler) {
                realHandler.handleMessage(msg);
            }
        }
    }

}
