/*
 * Reports touch and key events from an Activity's window, each with a timestamp from TimeUtils, to
 * the window-event dispatcher looked up in APMContext. addWindowProxy wraps the window's current
 * Window.Callback in a java.lang.reflect.Proxy backed by WindowCallbackProxy, installs it on the
 * window and registers this collector as its listener. removeProxy detaches that listener. Each
 * method first defers to $ipChange when it is set.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Proxy;

public class WindowEventCollector implements WindowCallbackProxy.DispatchEventListener {

    /**
     * When non-null, each method hands its call to ipc$dispatch with its own signature string and
     * arguments, then returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private WindowCallbackProxy proxy;
    private final Activity activity;

    /**
     * Stays null if no dispatcher is registered under that key or if it has another type.
     */
    private WindowEventDispatcher eventDispatcher = null;


    public WindowEventCollector(Activity activity){
        this.activity = activity;
        IDispatcher dispatcher = APMContext.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (dispatcher instanceof WindowEventDispatcher) {
            eventDispatcher = (WindowEventDispatcher) dispatcher;
        }
    }

    public WindowEventCollector addWindowProxy() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WindowEventCollector) ipChange.ipc$dispatch("addWindowProxy.()Lcom/taobao/monitor/impl/data/windowevent/WindowEventCollector;", new Object[]{this});
        }

        if (activity == null){
            return this;
        }
        Window window = activity.getWindow();
        if (window != null){
            // A non-null proxy means this collector already wrapped the callback, so repeated
            // calls do not wrap it twice.
            if (proxy == null) {
                Window.Callback originCallback = window.getCallback();
                if (originCallback != null) {
                    proxy = new WindowCallbackProxy(originCallback);
                    Window.Callback proxyCallback;
                    try {
                        // If creating or installing the proxy throws, the exception is printed,
                        // the window keeps its original callback, and the listener is still added
                        // below.
                        proxyCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class[]{Window.Callback.class}, proxy);
                        window.setCallback(proxyCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    proxy.addListener(this);
                }
            }
        }
        return this;
    }

    public void removeProxy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeProxy.()V", new Object[]{this});
            return;
        }

        // setCallback is not called here, so the window keeps the proxy callback; a later
        // addWindowProxy would wrap that proxy callback again.
        if (proxy != null) {
            proxy.removeListener(this);
            proxy = null;
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }

        if (!DispatcherManager.isEmpty(eventDispatcher)){
            // The time is read here, when the event passes through the callback.
            eventDispatcher.onTouch(activity,event, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchKeyEvent.(Landroid/view/KeyEvent;)V", new Object[]{this, event});
            return;
        }

        if (!DispatcherManager.isEmpty(eventDispatcher)){
            eventDispatcher.onKey(activity,event,TimeUtils.currentTimeMillis());
        }
    }
}
