/*
 * Serializable holder for one home feed entry with its texts, images, target url, a tbs string, an
 * online time, and left and right bottom entries. The online time is kept as the raw response
 * string and is only turned into a Date when read.
 */
package com.cyrarex.mobile.feedstream.data;

import com.cyrarex.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 首页信息流的一条
 */
public class FeedStreamItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String subTitle;
    private String pic;
    private String icon;
    private String url;
    private String tbs;
    /**
     * Stored as text; getOnlineTime parses it on every call instead of caching the result.
     */
    private String onlineTime;
    /**
     * Both bottom entries stay null until set, so readers must allow for either being absent.
     */
    private BottomItem bottomLeft;
    private BottomItem bottomRight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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
    /** 上线时间（接口给毫秒数或日期串），没有或无法解析时为 null */
    public Date getOnlineTime() {
        return DateUtil.parseTime(onlineTime);
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
    public BottomItem getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(BottomItem bottomLeft) {
        this.bottomLeft = bottomLeft;
    }
    public BottomItem getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(BottomItem bottomRight) {
        this.bottomRight = bottomRight;
    }
}
