/*
 * Plain holder for an avatar card's head image, account name, location and an optional feed detail
 * URL.
 */
package com.taobao.taolive.room.ui.avatarinfo;

public class AvatarInfo {
    public String mAccountName;
    public String mFeedDetailUrl;
    public String mHeadImg;
    public String mLocation;

    public AvatarInfo(String headImg, String accountName, String location) {
        // The three-argument form leaves the feed detail URL null.
        this(headImg, accountName, location, null);
    }

    public AvatarInfo(String headImg, String accountName, String location, String feedDetailUrl) {
        this.mHeadImg = headImg;
        this.mAccountName = accountName;
        this.mLocation = location;
        this.mFeedDetailUrl = feedDetailUrl;
    }
}
