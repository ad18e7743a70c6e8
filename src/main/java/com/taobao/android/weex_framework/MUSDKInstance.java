package com.taobao.android.weex_framework;

import android.content.Context;
import android.view.View;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page of the script engine (rendering engine stand-in: no script runs; the page keeps its id, url, context,
 * environment and the global event listeners its modules register, and fires those events).
 */
public class MUSDKInstance implements MUSInstance {
    private static final AtomicInteger sIdGenerator = new AtomicInteger(1);

    private final int instanceId = sIdGenerator.getAndIncrement();
    private final Context uiContext;
    private String originURLString;
    private View renderRoot;
    private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
    private final Map<String, MUSCallback> eventListeners = new ConcurrentHashMap<>();

    public MUSDKInstance(Context uiContext) {
        this.uiContext = uiContext;
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    @Override
    public Context getUIContext() {
        return uiContext;
    }

    /**
     * The page's context holder: the instance itself.
     */
    public MUSDKInstance getContext() {
        return this;
    }

    public String getOriginURLString() {
        return originURLString;
    }

    public void setOriginURLString(String url) {
        this.originURLString = url;
    }

    public View getRenderRoot() {
        return renderRoot;
    }

    public void setRenderRoot(View root) {
        this.renderRoot = root;
    }

    public String getInstanceEnv(String key) {
        return instanceEnv.get(key);
    }

    public void addInstanceEnv(String key, String value) {
        if (key != null && value != null) {
            instanceEnv.put(key, value);
        }
    }

    @Override
    public void addEventListener(String eventName, MUSCallback callback) {
        if (eventName != null && callback != null) {
            eventListeners.put(eventName, callback);
        }
    }

    @Override
    public void removeEventListener(String eventName) {
        if (eventName != null) {
            eventListeners.remove(eventName);
        }
    }

    @Override
    public void fireGlobalEvent(String eventName, Object... args) {
        MUSCallback callback = eventName == null ? null : eventListeners.get(eventName);
        if (callback != null) {
            callback.invokeAndKeepAlive(args);
        }
    }

    /** The instance lives as long as its page; nothing here destroys it. */
    public boolean isDestroyed() {
        return false;
    }
}
