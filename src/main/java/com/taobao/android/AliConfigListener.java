package com.taobao.android;

import java.util.Map;

/**
 * Told when the remote config of a namespace it listens to is updated, with the namespace's new values.
 */
public interface AliConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
