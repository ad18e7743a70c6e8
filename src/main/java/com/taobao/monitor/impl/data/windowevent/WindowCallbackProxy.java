/*
 * A dynamic-proxy handler for Window.Callback. Each one-argument dispatchTouchEvent or
 * dispatchKeyEvent call is first shown to every registered listener. Every call of any method is
 * then forwarded by reflection to the wrapped callback, and its result is returned. Listeners sit
 * in a copy-on-write list, so they can be added or removed while an event is being dispatched.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands between a window and its callback: tells its listeners of each touch and key event, then
 * hands every call on to the original callback.
 */
public class WindowCallbackProxy implements InvocationHandler {

    private final Window.Callback origin;
    private final List<DispatchEventListener> listeners = new CopyOnWriteArrayList<>();

    public WindowCallbackProxy(Window.Callback origin) {
        this.origin = origin;
    }

    public void addListener(DispatchEventListener listener) {
        // A null or already-added listener is ignored, so each listener hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DispatchEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Listeners only observe the event before the original callback runs; the callback's own
        // return value still decides whether the event is consumed.
        if (args != null && args.length == 1) {
            if ("dispatchTouchEvent".equals(method.getName()) && args[0] instanceof MotionEvent) {
                for (DispatchEventListener listener : listeners) {
                    listener.dispatchTouchEvent((MotionEvent) args[0]);
                }
            } else if ("dispatchKeyEvent".equals(method.getName()) && args[0] instanceof KeyEvent) {
                for (DispatchEventListener listener : listeners) {
                    listener.dispatchKeyEvent((KeyEvent) args[0]);
                }
            }
        }
        try {
            return method.invoke(origin, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public interface DispatchEventListener {
        void dispatchTouchEvent(MotionEvent event);

        void dispatchKeyEvent(KeyEvent event);
    }
}
