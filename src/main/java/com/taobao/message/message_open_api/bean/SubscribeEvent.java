/*
 * A plain holder that pairs a subscription key with a payload of any type. Converters and
 * observers build it through obtain, and toString prints both fields for logging.
 */
package com.taobao.message.message_open_api.bean;

/**
 * One event of a subscription: its key and its data.
 */
public class SubscribeEvent<T> {
    public String key;
    public T data;

    public SubscribeEvent() {
    }

    public SubscribeEvent(String key, T data) {
        this.key = key;
        this.data = data;
    }

    /**
     * Allocates a new instance on every call; nothing is pooled or reused.
     */
    public static <T> SubscribeEvent<T> obtain(String key, T data) {
        return new SubscribeEvent<>(key, data);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubscribeEvent{key='" + key + "', data=" + data + "}";
    }
}
