/*
 * The message center part of a push: message id, top category id, category id and date, all
 * strings, matching the ids MsgMainDO holds for a message plus a date. Serializable, with
 * serialVersionUID pinned at 1L.
 */
package com.cyrarex.mobile.push.data;

import java.io.Serializable;

/**
 * 推送消息里的消息中心信息
 */
public class PushMsgCenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private String topCategoryId;
    private String categoryId;
    private String date;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
