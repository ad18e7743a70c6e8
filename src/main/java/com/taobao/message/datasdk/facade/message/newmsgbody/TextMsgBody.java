/*
 * Reads and writes text-message fields (text, urls, mentioned ids, the at-all flag and a quote)
 * directly in the inherited originData map, keeping no cached copies. Setters for strings and
 * lists skip empty input, so they never store a blank value and cannot clear an existing one. The
 * mention getters accept either an in-memory list or a JSON array string and convert it. The quote
 * is written to both the dynamic extension map and originData, and read from the dynamic extension
 * first.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextMsgBody extends BaseMsgBody {
    public static final String AT_ALL_USER_ID = "#ALL";
    /**
     * Key used for the quote in both the dynamic extension map and originData.
     */
    public static final String QUOTE = "qt";
    public static final String QUOTE_SENDER_DISPLAYNAME = "quoteSenderDisplayName";

    public TextMsgBody(Map<String, Object> data) {
        super(data);
    }

    public TextMsgBody(Map<String, Object> data, @NonNull Map<String, Object> dynamicExt) {
        super(data, dynamicExt);
    }

    /**
     * 设置文本消息
     */
    public void setText(String text) {
        // Null or empty text returns early, leaving any earlier text in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        originData.put("text", text);
    }

    /**
     * 获取文本消息
     */
    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    /**
     * 设置链接
     */
    public void setUrls(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }

        originData.put("urls", urls);
    }


    public String getUrls() {
        return ValueUtil.getString(originData, "urls");
    }

    /**
     * 设置@的userId
     */
    public void setAtUserIds(List<String> atUserIds) {
        if (CollectionUtil.isEmpty(atUserIds)) {
            return;
        }

        originData.put("atUserIds", atUserIds);
    }

    public void setAtids(List<Target> atids) {
        if (CollectionUtil.isEmpty(atids)) {
            return;
        }

        originData.put("atids", atids);
    }

    /**
     * 设置@所有
     */
    public void setAtAll(boolean atAll) {
        // Unlike the other setters, false is stored too, so this one can reset the flag.
        originData.put("at_all", atAll);
    }

    public boolean isAtAll() {
        return ValueUtil.getBoolean(originData, "at_all");
    }

    /**
     * 获取@的userIds
     */
    public List<String> getAtUserIds() {
        // A missing key gives null, not an empty list.
        if (!originData.containsKey("atUserIds")) {
            return null;
        }
        Object o = originData.get("atUserIds");
        if (o instanceof List) {
            // The stored list is returned as is; its element types are not checked.
            return (List<String>) o;
        } else if (o instanceof String) {
            // A string is parsed as a JSON array; on failure the error is logged and the method
            // falls through to return null.
            try {
                return JSON.parseArray((String) o, String.class);
            } catch (Exception e) {
                MessageLog.e("BaseMsgBody", Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public List<Target> getAtids() {
        if (!originData.containsKey("atids")) {
            return null;
        }
        Object o = originData.get("atids");
        if (o instanceof List) {
            List list = (List) o;
            // An empty list gives null, the same as a missing key.
            if (list.size() == 0) {
                return null;
            }
            // Only the first element's type chooses the branch. For example,
            // [{"targetType":"x","targetId":"1"}] becomes one Target built by Target.obtain("x",
            // "1").
            if (list.get(0) instanceof Target) {
                return (List<Target>) o;
            } else if (list.get(0) instanceof JSONObject) {
                List<Target> targets = new ArrayList<>();
                for (JSONObject jsonObject : (List<JSONObject>) list) {
                    targets.add(Target.obtain(jsonObject.getString("targetType"), jsonObject.getString("targetId")));
                }
                return targets;
            }
            // A list whose first element is neither Target nor JSONObject yields null.
            return null;
        } else if (o instanceof String) {
            try {
                return JSON.parseArray((String) o, Target.class);
            } catch (Exception e) {
                MessageLog.e("BaseMsgBody", Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public void setQt(Quote qt) {
        if (qt == null) {
            return;
        }
        // Written to both maps so that getQt finds it whichever map it checks.
        setDynamicExt(QUOTE, qt);
        originData.put(QUOTE, qt);
    }

    public Quote getQt() {
        // The dynamic extension wins whenever it holds the quote key; originData is the fallback.
        if (getDynamicExt() != null && getDynamicExt().containsKey(QUOTE)) {
            return MessageBodyUtil.getQuote(getDynamicExt(), QUOTE);
        }

        return MessageBodyUtil.getQuote(originData, QUOTE);
    }

}
