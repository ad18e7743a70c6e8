/*
 * Keeps, per user, the plugin items shown in the chat reply bar, along with visibility and order
 * settings delivered as JSON. One manager exists per user id string, cached in a static map.
 * resetItemsVisibility and resetItemsOrder fill sparse maps keyed by item id, and
 * registerPluginItems(List) stamps those values onto the items and may sort them, so the reset
 * calls must come first to take effect. A JSON array passed to registerPluginItems(String) builds
 * a separate server list, which getPluginItems prefers whenever it is non-empty.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MAIN app会话页ReplyBar插件项管理器
 */
public class YWReplyBarPluginItemManager {

    private static final String TAG = "YWReplyBarPluginItemMan";

    /**
     * Holds the caller's own list object, so the flag updates and sorting in registerPluginItems
     * change the caller's list too.
     */
    private List<ReplyBarItem> itemList;
    /**
     * Items built from the JSON config; null until the first parse, then reused and cleared on
     * each parse.
     */
    private List<ReplyBarItem> itemListFromServer;
    /**
     * 用以记录插件显示隐藏状态，key是itemId，value是需不需要隐藏，以及customItem的显示隐藏
     */
    private SparseBooleanArray visibilityMap;
    /**
     * 用以记录插件的排序因子，key是itemId，value是item的order
     */
    private SparseIntArray ordersMap;

    private static class YWReplyBarPluginItemManagerHolder {
        private static ConcurrentHashMap<String, YWReplyBarPluginItemManager> managerInstanceCache = new ConcurrentHashMap<>();

        /**
         * Returns null for a null context. Otherwise it creates a manager for the user id on the
         * first request and returns the cached one afterwards.
         */
        static YWReplyBarPluginItemManager getYWReplyBarPluginItemManager(UserContext userContext) {
            if (null == userContext) {
                return null;
            }
            if (null == managerInstanceCache.get(userContext.getLongUserId())) {
                YWReplyBarPluginItemManager manager = new YWReplyBarPluginItemManager();
                managerInstanceCache.put(userContext.getLongUserId(), manager);
            }
            return managerInstanceCache.get(userContext.getLongUserId());
        }
    }

    public static YWReplyBarPluginItemManager getInstance(UserContext userContext) {
        return YWReplyBarPluginItemManagerHolder.getYWReplyBarPluginItemManager(userContext);
    }

    public void registerPluginItems(@NonNull List<ReplyBarItem> itemList) {
        this.itemList = itemList;
        for (ReplyBarItem item : this.itemList) {
            // Items missing from the visibility map get false (shown), since
            // SparseBooleanArray.get defaults to false; items missing from the order map likewise
            // get order 0.
            if (null != visibilityMap) {
                item.setNeedHide(visibilityMap.get(item.getItemId()));
            }
            if (null != ordersMap) {
                item.setItemOrder(ordersMap.get(item.getItemId()));
            }
        }

        //只有当SparseIntArray的order信息与itemList长度一致时，才对itemList进行排序，避免新增插件order为default导致的插件显示顺序异常
        if (null != ordersMap && ordersMap.size() == this.itemList.size()) {
            // Sorts in place by ReplyBarItem's natural ordering. The size check compares counts
            // only, so three order entries and three items trigger a sort even if the ids differ.
            Collections.sort(this.itemList);
        }
    }

    public void registerPluginItems(String pluginItems) {
        parseFromConfigs(pluginItems);
    }

    /**
     * @param visibilityJson 形如 { "${itemId}": true/false ...}
     */
    public void resetItemsVisibility(String visibilityJson) {
        try {
            // The map is emptied before parsing, so each call replaces all earlier settings. A
            // non-numeric key or non-boolean value stops the loop and is only logged; entries read
            // before the failure stay and the rest are lost.
            if (null == visibilityMap) {
                visibilityMap = new SparseBooleanArray();
            }else {
                visibilityMap.clear();
            }
            JSONObject json = new JSONObject(visibilityJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int keyInt = Integer.parseInt(key);
                boolean hidden = json.getBoolean(key);
                visibilityMap.put(keyInt, hidden);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "resetItemsVisibility:\n" + e.getMessage());
        }
    }

    /**
     * @param ordersJson  形如 { "${itemId}": ${order} ...}
     */
    public void resetItemsOrder(String ordersJson) {
        try {
            // Follows the same replace-then-parse rule as visibility: earlier orders are dropped,
            // and a bad key or non-integer value ends parsing with the entries read so far kept.
            if (null == ordersMap) {
                ordersMap = new SparseIntArray();
            }else {
                ordersMap.clear();
            }
            JSONObject json = new JSONObject(ordersJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int keyInt = Integer.parseInt(key);
                int orderInt = json.getInt(key);
                ordersMap.put(keyInt, orderInt);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "resetItemsOrder:\n" + e.getMessage());
        }
    }

    public List<ReplyBarItem> getPluginItems() {
        // An empty server list counts as absent, so the registered local list is returned instead;
        // that may be null if nothing was registered.
        if (null != itemListFromServer && itemListFromServer.size() > 0) {
            return itemListFromServer;
        }
        return itemList;
    }

    private List<ReplyBarItem> parseFromConfigs(String pluginInfo) {
        try {
            // Cleared before each parse, so a malformed array leaves the server list empty and
            // getPluginItems falls back to the local list. An element that is not an object aborts
            // the loop, keeping the items added before it.
            if (null == itemListFromServer) {
                itemListFromServer = new ArrayList<>();
            }else {
                itemListFromServer.clear();
            }
            JSONArray jsonList = new JSONArray(pluginInfo);
            for (int i = 0, size = jsonList.length(); i < size; i++) {
                JSONObject json = jsonList.getJSONObject(i);
                ReplyBarItem replyBarItem = parseFromJSON(json);
                // Objects that fail field parsing come back null and are skipped, while the rest
                // of the array is still read.
                if (null != replyBarItem) {
                    itemListFromServer.add(replyBarItem);
                }
            }
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
        }
        return itemListFromServer;
    }

    private ReplyBarItem parseFromJSON(JSONObject json){
        try{
            // Keys absent from the JSON leave the item's default for that field; a key present
            // with the wrong type makes the whole item null.
            ReplyBarItem item = new ReplyBarItem();
            if (json.has("itemId")) {
                item.setItemId(json.getInt("itemId"));
            }

            if (json.has("itemImageResId")) {
                item.setItemImageRes(json.getInt("itemImageResId"));
            }

            if (json.has("iconFontResId")) {
                item.setIconFontResId(json.getInt("iconFontResId"));
            }

            if (json.has("itemImageNewResId")) {
                item.setItemImageNewRes(json.getInt("itemImageNewResId"));
            }

            if (json.has("itemImageUrl")) {
                item.setItemImageUrl(json.getString("itemImageUrl"));
            }

            if (json.has("itemLabel")) {
                item.setItemLabel(json.getString("itemLabel"));
            }

            if (json.has("itemOrder")) {
                item.setItemOrder(json.getInt("itemOrder"));
            }

            if (json.has("needHide")) {
                item.setNeedHide(json.getBoolean("needHide"));
            }

            if(json.has("customData")){
                // Each customData value is read with getString into a fresh map, which is then set
                // on the item.
                JSONObject customData = json.getJSONObject("customData");
                Iterator<String> keys = customData.keys();
                Map<String ,String> customDataMap = new HashMap<>();
                while (keys.hasNext()){
                    String key = keys.next();
                    String value = customData.getString(key);
                    customDataMap.put(key,value);
                }
                item.setCustomDataMap(customDataMap);
            }
            return item;
        }catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
            return null;
        }
    }
}
