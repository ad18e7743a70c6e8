package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

/**
 * The pages' local storage.
 */
public interface IMUSStorageAdapter {

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    void setItem(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    /**
     * Every item whose key starts with prefix.
     */
    void getItems(String prefix, OnResultReceivedListener listener);
}
