/*
 * Holds one feed channel, read from its JSON object and written back as a map with the same five
 * keys. The source JSON is kept in jsonData, and type 1 marks a customized channel.
 */
package com.cyrarex.mobile.feedchannel.data;

import in.srain.cube.request.JsonData;

public class FeedChannelListItem {

    protected static final int TYPE_SYS = 0;
    protected static final int TYPE_CUSTOMIZED = 1;

    public JsonData jsonData;
    public String id;
    public String name;
    public int type;
    public boolean subscribe;
    public int order;

    protected FeedChannelListItem() {
    }

    public FeedChannelListItem(JsonData feedChannelJsonData) {
        jsonData = feedChannelJsonData;
        id = feedChannelJsonData.optString("id");
        name = feedChannelJsonData.optString("name");
        type = feedChannelJsonData.optInt("type");
        subscribe = feedChannelJsonData.optBoolean("subscribe");
        order = feedChannelJsonData.optInt("order");
    }

    /**
     * Only these five fields are written, so other keys in jsonData are not carried over.
     */
    public JsonData getPersistentJsonData() {
        JsonData json = JsonData.newMap();
        json.put("id", id);
        json.put("name", name);
        json.put("type", type);
        json.put("subscribe", subscribe);
        json.put("order", order);
        return json;
    }

    /**
     * A name longer than five characters is cut to five and gets an ellipsis, so "ABCDEFGH"
     * becomes "ABCDE...".
     */
    public String getHomeDisplayName() {
        return name.length() > 5 ? name.substring(0, 5) + "..." : name;
    }
    
    /**
     * Same five-character cut, but with no ellipsis.
     */
    public String getGridItemName(){
        
        return name.length() > 5 ? name.substring(0, 5) : name;
    }

    public boolean isCustomized() {
        return type == TYPE_CUSTOMIZED;
    }

    /**
     * Id, name and subscribe must match; type and order are ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof FeedChannelListItem) {
            FeedChannelListItem item = (FeedChannelListItem) obj;
            return item.id.equals(id) && item.name.equals(name) && item.subscribe == subscribe;
        }
        return false;
    }
}
