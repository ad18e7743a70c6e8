/*
 * Title, ticker and body text for a push notification, as three unchecked strings;
 * serialVersionUID is fixed at 1, so the serialized form stays readable while these fields stay
 * the same.
 */
package com.cyrarex.mobile.push.data;

import java.io.Serializable;

/**
 * 推送通知栏内容
 */
public class PushNotifyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String ticker;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
