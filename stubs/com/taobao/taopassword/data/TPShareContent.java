/* Stand-in for the share-password SDK's share content (outside SDK): what a password is to stand for, as the
   caller fills it in (business id, title, text, page url, picture url). */
package com.taobao.taopassword.data;

public class TPShareContent {
    public String bizId;
    public String title;
    public String text;
    public String url;
    public String picUrl;

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
