/*
 * Wraps a comment message's field map, with typed getters and setters that read and write keys in
 * the shared originData map held by the base class. Scalar fields go straight to and from their
 * keys. The at-user list is more lenient on read: it accepts either a stored List or a JSON array
 * string.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: 评论Body
 */

public class CommentMsgBody extends BaseMsgBody {

    public CommentMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getHead() {
        return ValueUtil.getString(originData, "head");
    }

    public void setHead(String head) {
        this.originData.put("head", head);
    }

    public String getNick() {
        return ValueUtil.getString(originData, "nick");
    }

    public void setNick(String nick) {
        this.originData.put("nick", nick);
    }

    public int getType() {
        return ValueUtil.getInteger(originData, "type");
    }

    public void setType(int type) {
        this.originData.put("type", type);
    }

    public String getImage() {
        return ValueUtil.getString(originData, "image");
    }

    public void setImage(String image) {
        this.originData.put("image", image);
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public void setContent(String content) {
        this.originData.put("content", content);
    }

    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    public void setText(String text) {
        this.originData.put("text", text);
    }

    /**
     * Returns without writing when CollectionUtil reports the list empty, so an earlier stored
     * list is kept rather than cleared.
     */
    public void setAtUserIds(List<String> atUserIds) {
        if (CollectionUtil.isEmpty(atUserIds)) {
            return;
        }
        originData.put("atUserIds", atUserIds);
    }

    /**
     * Returns null when the key is absent, when the value is neither a List nor a String, or when
     * the string fails to parse. For example, the string ["u1","u2"] yields a two-element list.
     */
    public List<String> getAtUserIds() {
        if (!originData.containsKey("atUserIds")) {
            return null;
        }

        Object atUserIds = originData.get("atUserIds");
        if (atUserIds instanceof List) {
            // Unchecked cast: the element types of a stored List are not verified here.
            return (List<String>) atUserIds;
        }
        if (atUserIds instanceof String) {
            try {
                return JSON.parseArray((String) atUserIds, String.class);
            } catch (Exception e) {
                // A parse failure is logged under the BaseMsgBody tag and the caller gets null
                // rather than an exception.
                MessageLog.e("BaseMsgBody", Log.getStackTraceString(e));
                return null;
            }
        }
        return null;
    }

}
