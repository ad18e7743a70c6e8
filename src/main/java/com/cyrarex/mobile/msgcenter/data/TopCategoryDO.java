/*
 * A message center top category, as listed by the server and as stored by MsgCenterData, which
 * writes each field to a column of the same name and adds the item's list position.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;

/**
 * 消息中心的一个大类：标题、图标、未读数、最新消息时间和用户开关
 */
public class TopCategoryDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topCategoryId;
    private String title;
    /**
     * The one field MsgCenterData changes in place: readMessage sets it and readAllTopCategory
     * sets it to zero.
     */
    private int unReadCount;
    private String time;
    private String picUrl;
    /**
     * Stored as 1 or 0 in the database and read back as true only for 1.
     */
    private boolean accept;
    /**
     * Kept as a raw int; neither this class nor the store maps it to named states.
     */
    private int userSwitch;
    private String tips;
    private String content;

    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
    public int getUserSwitch() {
        return userSwitch;
    }

    public void setUserSwitch(int userSwitch) {
        this.userSwitch = userSwitch;
    }
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
