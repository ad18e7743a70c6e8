/*
 * Four strings for the newer message format: title, body, picture URL and jump URL; nothing here
 * parses or checks them. Serializable so it can sit inside MsgDetaiContentDO when that is
 * serialized.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;

/**
 * 消息内容 JSON 的新格式（标题、正文、图片、跳转）
 */
public class MsgDetailNewDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Separate from MsgDetaiContentDO's own msgContent; the adapter reads that one, not this.
     */
    private String msgContent;
    private String picUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
