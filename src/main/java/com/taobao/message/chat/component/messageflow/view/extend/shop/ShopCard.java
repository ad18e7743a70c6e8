package com.taobao.message.chat.component.messageflow.view.extend.shop;

import java.io.Serializable;

/**
 * A shop card chosen to share in chat, as the shop picker returns it in JSON: id, title, picture,
 * rank picture, the url the card opens, and attr (extra JSON text).
 */
public class ShopCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String picUrl;
    private String rankUrl;
    private String actionUrl;
    private String attr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
