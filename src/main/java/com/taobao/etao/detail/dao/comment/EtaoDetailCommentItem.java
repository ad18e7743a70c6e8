/*
 * Parses one review JSON object into display-ready fields. Image URLs for the star icon, avatar,
 * appended photos and main photos get an http: prefix when they lack a scheme. The appended review
 * and the seller reply get labelled prefixes, and the feedback date and SKU properties are joined
 * into extraInfo.
 */
package com.taobao.etao.detail.dao.comment;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EtaoDetailCommentItem {
    public String userNick;
    public int userStar;
    public String userStarPic;
    public String avatar;
    public String feedBack;
    public List<String> appendPics;
    public String appendFeedback;
    public String reply;
    public List<String> feedBackPics;
    public String extraInfo;
    private final String HTTP_HEADER = "http:";

    public EtaoDetailCommentItem(SafeJSONObject object) {
        userNick = object.optString("userNick");
        userStar = object.optInt("userStar");
        userStarPic = object.optString("userStarPic");
        // Any URL starting with neither http: nor https: has http: prepended, so a path beginning
        // with // becomes http: followed by that path.
        if(!userStarPic.startsWith(HTTP_HEADER) && !userStarPic.startsWith("https:")) {
            userStarPic = HTTP_HEADER + userStarPic;
        }
        avatar = object.optString("headPicUrl");
        if(!avatar.startsWith(HTTP_HEADER) && !avatar.startsWith("https:")) {
            avatar = HTTP_HEADER + avatar;
        }
        feedBack = object.optString("feedback");
        appendPics = new ArrayList<>();
        SafeJSONObject appendedFeed = object.optJSONObject("appendedFeed");
        String appendFlag = appendedFeed.optString("appendedFeedback");
        int interval = appendedFeed.optInt("intervalDay");
        // The appended text is shown only when it is non-empty and intervalDay is positive. For
        // example, interval 3 with text "ok" gives "[ 3天后追加]: ok"; otherwise appendFeedback stays
        // null.
        if(!TextUtils.isEmpty(appendFlag) && interval > 0) {
            appendFeedback = "[ " + interval + "天后追加]: " +appendFlag;
        }
        SafeJSONArray appendArr = appendedFeed.optJSONArray("appendFeedPicPathList");
        for(int i = 0; i < appendArr.length(); i++) {
            String url = appendArr.optString(i);
            if(!url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
                url = HTTP_HEADER + url;
            }
            appendPics.add(url);
        }
        reply = object.optString("reply");
        // An empty reply stays empty rather than getting the label, so callers can test it with
        // isEmpty.
        if(!TextUtils.isEmpty(reply)) {
            reply = "[掌柜回复]: " + reply;
        }
        String tempTime = object.optString("feedbackDate");
        StringBuilder sb = new StringBuilder("");
        SafeJSONObject skuInfo = object.optJSONObject("skuMap");
        // Each SKU entry becomes "key:value ", so extraInfo is the feedback date, a space, then
        // every pair in the order keys() yields them, ending with a trailing space.
        Iterator<String> it = skuInfo.keys();
        while (it.hasNext()) {
            String key = it.next();
            sb.append(key).append(":").append(skuInfo.optString(key)).append(" ");
        }
        extraInfo = tempTime + " " + sb;
        feedBackPics = new ArrayList<>();
        SafeJSONArray feedArr = object.optJSONArray("feedPicPathList");
        for(int i = 0; i< feedArr.length(); i++) {
            String url = feedArr.optString(i);
            if(!url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
                url = HTTP_HEADER + url;
            }
            feedBackPics.add(url);
        }
    }
}
