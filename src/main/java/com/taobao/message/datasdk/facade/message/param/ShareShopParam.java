/*
 * Plain mutable holder with only the implicit no-argument constructor, so every field starts null
 * until its setter runs. Nothing here checks, trims or copies the values, and each getter hands
 * back whatever was last set.
 */
package com.taobao.message.datasdk.facade.message.param;

/**
 * A shop card to send: its title, picture, rank picture, the page it opens and the shop's id.
 */
public class ShareShopParam {

    private String title;
    private String picUrl;
    /**
     * Its getter and setter keep this spelling, so callers must use getRanckPicUrl and
     * setRanckPicUrl.
     */
    private String ranckPicUrl;
    private String actionUrl;
    private String shareId;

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

    public String getRanckPicUrl() {
        return ranckPicUrl;
    }

    public void setRanckPicUrl(String ranckPicUrl) {
        this.ranckPicUrl = ranckPicUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
