package com.taobao.android.behavir.config;

import com.alibaba.fastjson.JSONObject;

/**
 * A behaviour task config registered with the config center (or a plan's trigger).
 */
public class BHRTaskConfig extends BHRTaskConfigBase {
    public BHRTaskConfig(JSONObject original) {
        super(original);
    }
}
