/*
 * One row of the message detail list: the raw date, the date text to show above the row, fallback
 * text, the message's ids and its parsed content. All fields are Serializable, so the whole row
 * can be serialized.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;

/**
 * 消息列表的一条
 */
public class MsgDetailListDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * MsgDetailListAdapter shows this above the row only when it is non-empty and hides it
     * otherwise.
     */
    private String displayDate;
    /**
     * Shown by the adapter only when contentDO is null or has no msgContent.
     */
    private String content;
    private MsgMainDO msgMainDO;
    private MsgDetaiContentDO contentDO;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public MsgMainDO getMsgMainDO() {
        return msgMainDO;
    }

    public void setMsgMainDO(MsgMainDO msgMainDO) {
        this.msgMainDO = msgMainDO;
    }
    public MsgDetaiContentDO getContentDO() {
        return contentDO;
    }

    public void setContentDO(MsgDetaiContentDO contentDO) {
        this.contentDO = contentDO;
    }
}
