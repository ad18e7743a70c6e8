/*
 * A single feed entry built from one JSON object. Each field is read with optString under its
 * snake_case key, so a missing key leaves an empty string rather than null. The constructor
 * requires a non-null object.
 */
package com.cyrarex.mobile.haitao.dao;

import org.json.JSONObject;

public class HaitaoFeedItem {

    public String id = "";
    public String title = "";
    public String content = "";
    public String userAvatar = "";
    public String mobilePic = "";
    public String smallPic = "";
    public String mediumPic = "";
    public String feedId = "";
    public String userNick = "";
    public String siteName = "";
    public String siteId = "";

    public HaitaoFeedItem(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.title = jsonObject.optString("title");
        this.content = jsonObject.optString("content");
        this.userAvatar = jsonObject.optString("user_avatar");
        this.mobilePic = jsonObject.optString("mobile_pic");
        this.smallPic = jsonObject.optString("small_pic");
        this.mediumPic = jsonObject.optString("medium_pic");
        this.feedId = jsonObject.optString("feed_id");
        this.userNick = jsonObject.optString("user_nick");
        this.siteName = jsonObject.optString("site_name");
        this.siteId = jsonObject.optString("site_id");
    }
}
