package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;

/**
 * The placement protocol that pages use: they register resource spaces with callbacks and get the results.
 */
public interface UppProtocol {

    /**
     * Gets the result of a resource space.
     */
    interface Callback {
        void onResult(JSONObject result);
    }

    /**
     * Gets the results of a scene (all its resource spaces).
     */
    interface SceneCallback {
        void onResult(String scene, JSONObject result);
    }

    UppStore getUppStore();
}
