/*
 * Turns entries of a message body's data map into typed objects or lists. Each public getter names
 * a target class and hands off to getObject for a single value or getList for an array. Both
 * helpers return null for a null map or a missing key. On a parse failure they log the key and the
 * exception and return null instead of throwing. A value already of the target class is passed
 * through; anything else is written to JSON with fastjson and parsed back into that class.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpBtn;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardRemarkItem;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads the structured entries of a message body. An entry may hold the object itself, its map
 * (as parsed from the message JSON) or its JSON text; a missing or unreadable entry gives null.
 */
public class MessageBodyUtil {

    private static final String TAG = "MessageBodyUtil";

    /**
     * A value already of clazz is returned as the same instance. A String is taken as JSON text.
     * Any other value, such as a Map from parsed message JSON, is first written out as JSON and
     * then parsed into clazz, so its keys must match clazz's fields.
     */
    private static <T> T getObject(Map<String, Object> data, String key, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        // Serialising and parsing both sit inside the try, so malformed text or a type clash gives
        // null rather than an exception.
        try {
            String json = value instanceof String ? (String) value : JSON.toJSONString(value);
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            MessageLog.e(TAG, "parse " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * A Collection is converted item by item. Any other value is treated as a JSON array, as text
     * or serialised first, and read with parseArray.
     */
    private static <T> List<T> getList(Map<String, Object> data, String key, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        try {
            if (value instanceof Collection) {
                List<T> result = new ArrayList<>();
                for (Object item : (Collection<?>) value) {
                    // Items already of clazz are kept as they are, and null items are dropped, so
                    // the result can be shorter than the source collection.
                    if (clazz.isInstance(item)) {
                        result.add(clazz.cast(item));
                    } else if (item != null) {
                        String json = item instanceof String ? (String) item : JSON.toJSONString(item);
                        // One unreadable item sends control to the catch, which returns null for
                        // the whole list rather than a list missing that item.
                        result.add(JSON.parseObject(json, clazz));
                    }
                }
                // An empty collection yields an empty list, not null.
                return result;
            }
            String json = value instanceof String ? (String) value : JSON.toJSONString(value);
            // For example, the text [{"index":0,"length":4}] read as ActivePart gives a
            // one-element list with index 0 and length 4.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            MessageLog.e(TAG, "parse " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * The public getters differ only in target class. The caller supplies the key, so one helper
     * reads whichever entry holds that structure.
     */
    public static Quote getQuote(Map<String, Object> data, String key) {
        return getObject(data, key, Quote.class);
    }

    public static TemplateMsgBody.Template getTemplate(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.Template.class);
    }

    public static TemplateMsgBody.Header getHeader(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.Header.class);
    }

    public static TemplateMsgBody.AddExpand getAddExpand(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.AddExpand.class);
    }

    /**
     * List getters go through getList, so either a Collection of maps or a JSON array string is
     * accepted.
     */
    public static List<ActivePart> getActiveContent(Map<String, Object> data, String key) {
        return getList(data, key, ActivePart.class);
    }

    public static ShareMsgFooter getShareMsgFooter(Map<String, Object> data, String key) {
        return getObject(data, key, ShareMsgFooter.class);
    }

    public static ShareLiveMsgBody.VideoInfo getVedeoInfo(Map<String, Object> data, String key) {
        return getObject(data, key, ShareLiveMsgBody.VideoInfo.class);
    }

    public static List<InterLikeBody.UserInfo> getUserInfo(Map<String, Object> data, String key) {
        return getList(data, key, InterLikeBody.UserInfo.class);
    }

    public static InterLikeBody.InterLikeAttachment getInterLikeAttachment(Map<String, Object> data, String key) {
        return getObject(data, key, InterLikeBody.InterLikeAttachment.class);
    }

    public static List<InterLikeBody.InterLikeAttachment> getInterLikeAttachmentList(Map<String, Object> data, String key) {
        return getList(data, key, InterLikeBody.InterLikeAttachment.class);
    }

    public static OfficialTextCardItem getOfficialTextCardItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialTextCardItem.class);
    }

    public static List<OfficialTextCardListItem> getOfficialTextCardListItems(Map<String, Object> data, String key) {
        return getList(data, key, OfficialTextCardListItem.class);
    }

    public static OfficialTextCardRemarkItem getOfficialTextCardRemarkItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialTextCardRemarkItem.class);
    }

    public static OfficialJumpItem getOfficialJumpItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialJumpItem.class);
    }

    public static OfficialJumpBtn getOfficialJumpBtn(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialJumpBtn.class);
    }

    public static List<OfficialRecommandItem> getOfficialRecommandItem(Map<String, Object> data, String key) {
        return getList(data, key, OfficialRecommandItem.class);
    }

    public static OfficialFeedBottomItem getOfficialFeedBottomItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialFeedBottomItem.class);
    }

    public static List<OfficialCompatSubPoint> getOfficialCompatSubPoint(Map<String, Object> data, String key) {
        return getList(data, key, OfficialCompatSubPoint.class);
    }
}
