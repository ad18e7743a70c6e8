package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the C3 specification card grid: a picture, an optional title, and the actions a tap
 * runs.
 */
public class GridItem {

    public String picUrl;
    public String title;
    /** The action urls of a tap; never null (empty when the item has none). */
    public String[] action = new String[0];

    /**
     * Reads the card's "itemList": each object gives "picUrl" (or "pic"), "title" and "action" (a
     * url or an array of urls). Non-object entries are skipped; null gives an empty list.
     */
    public static List<GridItem> convertList(JSONArray array) {
        List<GridItem> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.size(); i++) {
            Object entry = array.get(i);
            if (!(entry instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) entry;
            GridItem item = new GridItem();
            item.picUrl = json.containsKey("picUrl") ? json.getString("picUrl") : json.getString("pic");
            item.title = json.getString("title");
            Object action = json.get("action");
            if (action instanceof JSONArray) {
                JSONArray actions = (JSONArray) action;
                item.action = new String[actions.size()];
                for (int j = 0; j < actions.size(); j++) {
                    item.action[j] = actions.getString(j);
                }
            } else if (action != null) {
                item.action = new String[]{action.toString()};
            }
            items.add(item);
        }
        return items;
    }
}
