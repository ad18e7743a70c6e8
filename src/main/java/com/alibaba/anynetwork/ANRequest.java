package com.alibaba.anynetwork;

import com.alibaba.anynetwork.callback.IANAsyncCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A request handed to an IAnyNetwork. The service key picks the installed service; an empty key
 * lets the network pick the first service that accepts the request. Equality is identity, so a
 * cancel must pass the same request object that was sent.
 */
public class ANRequest {

    private String serviceKey;

    private volatile boolean canceled;

    private IANAsyncCallback uploadCallback;

    /**
     * Free-form values a service caches on the request (the upload service keeps its file key here).
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public IANAsyncCallback getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(IANAsyncCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public Object getProperty(String key) {
        synchronized (properties) {
            return properties.get(key);
        }
    }

    public void setProperty(String key, Object value) {
        synchronized (properties) {
            if (value == null) {
                properties.remove(key);
            } else {
                properties.put(key, value);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{serviceKey=" + serviceKey + ",canceled=" + canceled + ",hash=" + hashCode() + "}";
    }
}
