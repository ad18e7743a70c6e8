package com.taobao.android.hresource;

/**
 * Internal idle callback
 */
public interface PageRunnable {
    /**
     * value is the page's whitelist entry, formatted "sceneId|label".
     */
    void run(String value);
}
