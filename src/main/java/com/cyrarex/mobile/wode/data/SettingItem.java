/*
 * Serializable bean for one entry on the "mine" page: text and URL fields plus an int platform
 * value, each with a getter and setter.
 */
package com.cyrarex.mobile.wode.data;

import java.io.Serializable;

/**
 * “我的”页的一个入口
 */
public class SettingItem implements Serializable {

    /**
     * A fixed version id keeps serialized items compatible while the fields do not change.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String icon;
    private String url;
    private String tbs;
    private int platform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
