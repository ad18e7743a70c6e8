/*
 * Reads and writes the three fields every shared card has (title, picture URL and action URL)
 * directly in the inherited originData map. Setters change the very map the body was built over,
 * and getters see changes made by anyone else holding that map.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * The fields every shared card has: title, picture and the URL it opens.
 */
public abstract class AbstractShareMsgBody extends BaseMsgBody {

    public AbstractShareMsgBody() {
    }

    /**
     * A null map is replaced with a new empty one in BaseMsgBody, so the setters have a map to
     * write into.
     */
    public AbstractShareMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public void setTitle(String title) {
        originData.put("title", title);
    }

    public String getPicUrl() {
        return ValueUtil.getString(originData, "picUrl");
    }

    public void setPicUrl(String picUrl) {
        originData.put("picUrl", picUrl);
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public void setActionUrl(String actionUrl) {
        originData.put("actionUrl", actionUrl);
    }
}
