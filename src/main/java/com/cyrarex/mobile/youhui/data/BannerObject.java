/*
 * Serializable bean for one banner on the discount page: name, title, picture and target URL, plus
 * an int version, a long update time and a login flag, each with a getter and setter.
 */
package com.cyrarex.mobile.youhui.data;

import java.io.Serializable;

/**
 * 优惠页的一个 banner
 */
public class BannerObject implements Serializable {

    /**
     * A fixed version id, so stored or passed banners stay readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String picUrl;
    private String url;
    private int version;
    private long updateTime;
    private boolean needLogin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
