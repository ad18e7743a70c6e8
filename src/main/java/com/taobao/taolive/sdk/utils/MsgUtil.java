package com.taobao.taolive.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.ShareGoodMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns push messages into the models the room shows.
 */
public class MsgUtil {

    /**
     * A comment message: its data is a JSON object with the comment's id, text, sender and the
     * sender's fan identity (renders). Returns null when the data is missing or no JSON object.
     */
    public static ChatMessage PowerMessageToChatMessage(TLiveMsg msg) {
        if (msg == null || msg.data == null) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(new String(msg.data, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.mMessageId = json.getLongValue("commentId");
        message.mContent = json.getString("content");
        message.mUserNick = json.containsKey("publisherNick") ? json.getString("publisherNick") : msg.from;
        message.mUserId = json.containsKey("publisherId") ? json.getLongValue("publisherId") : StringUtil.parseLong(msg.userId);
        message.mTimestamp = json.containsKey("timestamp") ? json.getLongValue("timestamp") : msg.timestamp;
        JSONObject renders = json.getJSONObject("renders");
        if (renders != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : renders.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            message.renders = map;
        }
        message.mType = ChatMessage.MessageType.TXT;
        return message;
    }

    /** The item an anchor shares, as the room's item list holds it. */
    public static LiveItem parseLiveItem(ShareGoodMessage goodMessage) {
        if (goodMessage == null) {
            return null;
        }
        LiveItem item = new LiveItem();
        item.itemId = StringUtil.parseLong(goodMessage.itemId);
        item.itemName = goodMessage.itemName;
        item.itemPic = goodMessage.itemPic;
        item.itemPrice = StringUtil.parseFloat(goodMessage.itemPrice);
        item.itemUrl = goodMessage.itemUrl;
        item.itemH5TaokeUrl = goodMessage.itemH5TaokeUrl;
        if (goodMessage.extendVal != null) {
            LiveItem.Ext ext = new LiveItem.Ext();
            ext.isBulk = goodMessage.extendVal.get("isBulk");
            ext.bulkPrice = goodMessage.extendVal.get("bulkPrice");
            ext.bulkEndTime = goodMessage.extendVal.get("bulkEndTime");
            ext.itemPick = goodMessage.extendVal.get("itemPick");
            ext.business = goodMessage.extendVal.get("business");
            ext.itemTags = goodMessage.extendVal.get("itemTags");
            item.extendVal = ext;
        }
        return item;
    }
}
