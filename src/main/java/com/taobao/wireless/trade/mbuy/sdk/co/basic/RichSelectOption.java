/*
 * Wraps one option's JSON object and reads each property from it on every call, so later changes
 * to that object show through the getters.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An option of a rich select: its id, name, value and icon. */
public class RichSelectOption {
    public JSONObject data;

    public RichSelectOption(JSONObject data) {
        // A null object is refused when the option is built, so no getter needs its own null
        // check.
        if (data == null) throw new IllegalStateException();
        this.data = data;
    }

    public String getOptionId() {
        return data.getString("optionId");
    }

    public String getName() {
        return data.getString("name");
    }

    public String getValue() {
        return data.getString("value");
    }

    public String getIcon() {
        return data.getString("icon");
    }

    /** The lines of "tips", null when it has none. */
    public List<String> getTips() {
        JSONArray tips = data.getJSONArray("tips");
        if (tips == null) {
            return null;
        }
        // Builds a new list on each call, sized to the array; an empty array gives an empty list
        // rather than null.
        List<String> list = new ArrayList<>(tips.size());
        for (int i = 0; i < tips.size(); i++) {
            list.add(tips.getString(i));
        }
        return list;
    }

    public boolean isDisabled() {
        // A missing or false flag reads as false.
        return data.getBooleanValue("disabled");
    }

    public boolean isHighLight() {
        return data.getBooleanValue("highLight");
    }
}
