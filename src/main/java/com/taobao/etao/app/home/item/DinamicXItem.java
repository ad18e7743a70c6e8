/*
 * Builds a home-feed item from a server JSON object by reading its type and converting the data
 * object's template and fields from org.json trees into fastjson objects by way of their string
 * form.
 */
package com.taobao.etao.app.home.item;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.common.item.HomeBaseItem;

public class DinamicXItem extends HomeBaseItem {

    public JSONObject templates;
    public String typeName;
    public JSONObject fields;

    public DinamicXItem(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONObject data = obj.optJSONObject("data");
        try {
            typeName = obj.getString("type");
            org.json.JSONObject template = data.getJSONObject("template");
            if (template != null) {
                templates = JSON.parseObject(template.toString());
            }

            org.json.JSONObject fieldJson = data.getJSONObject("fields");
            if (fieldJson != null) {
                // Fields are wrapped under a single "fields" key rather than stored bare, so
                // {"a":1} becomes {"fields":{"a":1}}.
                JSONObject fJson = new JSONObject();
                fJson.put("fields", JSON.parseObject(fieldJson.toString()));
                fields = fJson;
            }
        } catch (Throwable e) {
            // Any failure while reading or parsing is reported and then swallowed, leaving
            // whichever of typeName, templates and fields were already set and the rest null.
            EtaoComponentManager.getInstance().uploadThrowable("DinamicXItem", "DinamicXItem", e);
        }

    }
}
