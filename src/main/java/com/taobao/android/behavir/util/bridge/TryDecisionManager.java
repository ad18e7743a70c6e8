package com.taobao.android.behavir.util.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Lets a page's script ask the engine for a decision and hear it back.
 */
public class TryDecisionManager {

    /**
     * Gets the decision's result.
     */
    public interface BHRCallback {
        void callback(JSONObject result);
    }
}
