/*
 * Serializable holder for one bottom entry of a feed item, with description text, target url, a
 * tbs string and an icon, each behind a plain getter and setter.
 */
package com.cyrarex.mobile.feedstream.data;

import java.io.Serializable;

/**
 * 信息流条目底部左右两个入口之一
 */
public class BottomItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String desc;
    private String url;
    /**
     * tbs is kept as an opaque string, and nothing here parses it.
     */
    private String tbs;
    private String icon;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getTbs() {
        return tbs;
    }

    public void setTbs(String tbs) {
        this.tbs = tbs;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
