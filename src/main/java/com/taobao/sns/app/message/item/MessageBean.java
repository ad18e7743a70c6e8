/*
 * Holds one message's display texts, link, type and image URL. It is filled either from a JsonData
 * response object or directly, one field per argument.
 */
package com.taobao.sns.app.message.item;

import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.request.JsonData;

public class MessageBean {
    public static transient volatile IpChange $ipChange;
    public String dateTitle;
    public String title;
    public String msgContent;
    public String jumpUrl;
    public String subContent;
    public String clickHint;
    public String msgType;
    public String img;
    public String msgTitle;

    /**
     * Each field is read with optString, so a missing key gives the library's fallback string
     * instead of throwing. The JSON keys mix snake_case (display_date, jump_url) with camelCase,
     * and msgType comes from the key type.
     */
    public MessageBean(JsonData jd) {
        title = jd.optString("title");
        dateTitle = jd.optString("display_date");
        msgContent = jd.optString("msgContent");
        jumpUrl = jd.optString("jump_url");
        subContent = jd.optString("subContent");
        clickHint = jd.optString("clickHint");
        msgType = jd.optString("type");
        img = jd.optString("img");
        msgTitle = jd.optString("msgTitle");
    }

    /**
     * The argument order starts with dateTitle, which differs from the order of the JSON reads, so
     * callers must match positions carefully.
     */
    public MessageBean(String dateTitle, String title, String msgContent, String jumpUrl, String subContent, String clickHint, String msgType, String img, String msgTitle) {
        this.dateTitle = dateTitle;
        this.title = title;
        this.msgContent = msgContent;
        this.jumpUrl = jumpUrl;
        this.subContent = subContent;
        this.clickHint = clickHint;
        this.msgType = msgType;
        this.img = img;
        this.msgTitle = msgTitle;
    }
}
