/*
 * Gallery input item for the feed banner that adds one string, args, stored and returned
 * unchanged.
 */
package com.cyrarex.mobile.feedstream.banner;

import com.cyrarex.mobile.youhui.uicomponent.gallery.GalleryInputItem;

/**
 * 首页 banner 的一项，args 为埋点参数
 */
public class FeedStreamBannerInputItem extends GalleryInputItem {

    private String args;

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
