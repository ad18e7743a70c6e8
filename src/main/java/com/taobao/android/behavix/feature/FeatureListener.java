package com.taobao.android.behavix.feature;

import com.alibaba.fastjson.JSONObject;

/**
 * Hears a feature once it is computed and saved.
 */
public interface FeatureListener {
    void onFeatureUpdate(String featureName, JSONObject feature);
}
