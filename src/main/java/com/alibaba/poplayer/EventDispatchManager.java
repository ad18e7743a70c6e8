/*
 * Queues each event on the main thread with a delay, then hands it to the event manager, which
 * decides whether to add a web view for it. The message's what holds the caller's type, so pending
 * events of one type can be dropped before they run, and a removal with type -1 drops every
 * pending message of this handler.
 */
package com.alibaba.poplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.poplayer.utils.PopLayerLog;

/**
 * 在主线程按间隔分发 event；what 为 event 类型（2048 页面切换，1024 定时），便于按类型移除未开始的 event。
 */
public class EventDispatchManager {

    private final InternalEventManager mEventManager;
    private final Handler mHandler;

    public EventDispatchManager(InternalEventManager eventManager) {
        mEventManager = eventManager;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the Event that dispatchEvent attached through obtainMessage.
                PopLayer.Event event = (PopLayer.Event) msg.obj;
                try {
                    mEventManager.addWebViewIfNeedWhenEventArrived(event);
                } catch (Throwable e) {
                    PopLayerLog.dealException("EventDispatchManager.handleMessage.error", e);
                }
            }
        };
    }

    public void dispatchEvent(PopLayer.Event event, long interval, int type) {
        PopLayerLog.Logi("EventDispatchManager.dispatchEvent.event{%s}.interval{%s}.type{%s}", event, interval, type);
        Message msg = mHandler.obtainMessage(type, event);
        // A negative interval is clamped to 0, so the event runs on a later turn of the main loop
        // rather than never.
        mHandler.sendMessageDelayed(msg, interval < 0 ? 0 : interval);
    }

    /**
     * type 为 -1 时移除全部未开始的 event
     */
    public void removeNotStartedEventsByType(int type) {
        if (type == -1) {
            // A null token removes every callback and message of this handler, whatever its what.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler.removeMessages(type);
        }
    }
}
