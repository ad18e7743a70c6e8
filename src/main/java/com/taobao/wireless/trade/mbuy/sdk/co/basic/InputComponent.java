package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A text the buyer types (a message to the seller, say). */
public class InputComponent extends Component {

    public InputComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public String getPlaceholder() {
        return fields.getString("placeholder");
    }

    public String getValue() {
        return fields.getString("value");
    }

    public void setValue(String value) {
        fields.put("value", value);
    }

    public InputComponentPlugin getPlugin() {
        return InputComponentPlugin.getInputComponentPluginByDesc(fields.getString("plugin"));
    }

    /** Keeps what the buyer types as the value, without asking the server. */
    public void realTimeValidate(String text) {
        fields.put("value", text);
    }
}
