/*
 * Serializable holder for one favorited article with its id, app id, title, creation time and
 * picture address, each behind a getter and setter with no checks.
 */
package com.cyrarex.mobile.favorite.data;

import java.io.Serializable;
import java.util.Date;

/**
 * 收藏的文章
 */
public class ArticleDO implements Serializable {

    /**
     * A fixed serial version keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long articleId;
    private int appId;
    private String title;
    /**
     * The Date is stored and returned as the same object, so changes made through it show here.
     */
    private Date createTime;
    private String picUrl;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
