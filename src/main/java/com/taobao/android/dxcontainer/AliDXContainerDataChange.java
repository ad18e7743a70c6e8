package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a page answer in the ultron shape into the container's model tree. The answer's "hierarchy" names
 * the root key and, in "structure", the child keys of each key; "data" holds each key's JSON. Every key
 * becomes a DXContainerModel with that JSON as data, under its parent, in order. Null when the answer has
 * no data, hierarchy or root.
 */
public class AliDXContainerDataChange {

    public static DXContainerModel exchange(JSONObject ultronData) {
        if (ultronData == null) {
            return null;
        }
        JSONObject data = ultronData.getJSONObject("data");
        JSONObject hierarchy = ultronData.getJSONObject("hierarchy");
        if (data == null || hierarchy == null || hierarchy.getString("root") == null) {
            return null;
        }
        return build(hierarchy.getString("root"), data, hierarchy.getJSONObject("structure"));
    }

    private static DXContainerModel build(String key, JSONObject data, JSONObject structure) {
        DXContainerModel model = new DXContainerModel();
        model.setId(key);
        model.setData(data.getJSONObject(key));
        JSONArray childKeys = structure == null ? null : structure.getJSONArray(key);
        if (childKeys != null) {
            for (int i = 0; i < childKeys.size(); i++) {
                model.addChild(build(childKeys.getString(i), data, structure));
            }
        }
        return model;
    }
}
