package com.taobao.android.detail.sdk.model.template;

import com.alibaba.fastjson.JSONObject;

/**
 * One component of the detail page's layout template. Its key names the kind of component; a view model factory
 * turns the key into the view model that shows it.
 */
public class ComponentModel {
    public String key;

    public ComponentModel() {
    }

    public ComponentModel(JSONObject data) {
        if (data != null) {
            this.key = data.getString("key");
        }
    }
}
