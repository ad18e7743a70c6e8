package com.taobao.android.detail.sdk.model.sku;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * An input component of the sku panel (a row of check boxes or of radio buttons the seller adds,
 * say a gift wrap): its key, its title, its type and its elements. parse() gives the component as
 * its type's class.
 */
public class BaseSkuInputComponent {
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_RADIO = "radio";

    public String key;
    public String text;
    public String type;
    public List<Element> elements;

    /** The component as a SkuCheckBoxData or SkuRadioBoxData by its type; itself for another type. */
    public BaseSkuInputComponent parse() {
        BaseSkuInputComponent parsed;
        if (TYPE_CHECKBOX.equals(type)) {
            parsed = new SkuCheckBoxData();
        } else if (TYPE_RADIO.equals(type)) {
            parsed = new SkuRadioBoxData();
        } else {
            return this;
        }
        parsed.key = key;
        parsed.text = text;
        parsed.type = type;
        parsed.elements = elements;
        return parsed;
    }

    /** Builds a component from its JSON. */
    public static BaseSkuInputComponent from(JSONObject json) {
        return json == null ? null : JSON.parseObject(json.toJSONString(), BaseSkuInputComponent.class);
    }

    public static class Element {
        public String value;
        public String text;
        public String subText;
        public String altText;
        public String altTitle;
        public String altTextClickAction;
        public String clickTextUT;
        public String clickAltTextUT;
        public boolean selected;
        public boolean changeable = true;
    }
}
