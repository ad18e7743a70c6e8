/*
 * Wraps the "itemIcons" object of an item and turns its "main" array into IconExt readers for text
 * and colours.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The service marks of an item: its "main" list of labels, each with text and colours. */
public class ItemIcons {
    private JSONObject data;

    public ItemIcons(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    /** Null when the answer has no "main" list. */
    public List<IconExt> getIconMainList() {
        // An absent array gives null, not an empty list; null entries are skipped, so the list can
        // be shorter than the array.
        JSONArray array = data.getJSONArray("main");
        if (array == null) {
            return null;
        }
        List<IconExt> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj != null) {
                list.add(new IconExt(obj));
            }
        }
        return list;
    }

    /**
     * Built by getIconMainList only from non-null entries; its getters read by key and give null
     * for a missing key.
     */
    public static class IconExt {
        private JSONObject data;

        public IconExt(JSONObject data) {
            this.data = data;
        }

        public String getText() {
            return data.getString("text");
        }

        public String getBgColor() {
            return data.getString("bgColor");
        }

        public String getBorderColor() {
            return data.getString("borderColor");
        }
    }
}
