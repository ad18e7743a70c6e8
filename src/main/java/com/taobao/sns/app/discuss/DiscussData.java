package com.taobao.sns.app.discuss;

import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.sns.app.image.ISTagImageInfo;
import com.taobao.sns.app.user.UserInfoItem;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * One post (discuss) of a topic as the lists and the post page read it. type 1 means the content
 * is HTML (richContent), 0 plain text with tagged images.
 */
public class DiscussData {
    public String discussId;
    public String topicId;
    public String siteName;
    public String title;
    public String content;
    public String richContent;
    public int type;
    public int commentNum;
    public int diggerNum;
    public boolean digged;
    public boolean top;
    public boolean is_recommended;
    public UserInfoItem userInfo;
    public String userDes;
    public List<ISTagImageInfo> tagImageList = new ArrayList<>();
    public JsonData shareData;
    private boolean mIsAdmin;

    public DiscussData(JsonData json) {
        // The keys of the older community's post (its detail parser and its feed items): the
        // site is the topic; digg, top and seminal are 1 when set; images is a list of URLs, or
        // its JSON text in a detail answer. Keys those carry nothing for (site name, rich
        // content, writer's line, share text, admin) stay at their defaults.
        discussId = json.optString("id");
        topicId = json.optString("site_id");
        title = json.optString("title");
        content = json.optString("content");
        commentNum = json.optInt("comment_num");
        diggerNum = json.optInt("digg_num");
        digged = json.optInt("digg") == 1;
        top = "1".equals(json.optString("top"));
        is_recommended = "1".equals(json.optString("seminal"));
        userInfo = new UserInfoItem(json);
        JsonData images = json.optJson("images");
        if (images.length() == 0 && !TextUtils.isEmpty(json.optString("images"))) {
            images = JsonData.create(json.optString("images"));
        }
        for (int i = 0; i < images.length(); i++) {
            JsonData image = JsonData.newMap();
            image.put("url", images.optString(i));
            tagImageList.add(new ISTagImageInfo(image));
        }
        shareData = JsonData.newMap();
    }

    /**
     * True when the signed-in user wrote the post.
     */
    public boolean isMinePost() {
        String uid = Login.getUserId();
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, userInfo.userId);
    }

    /**
     * The writer may delete a post, and so may a topic admin.
     */
    public boolean canDelete() {
        return isMinePost() || mIsAdmin;
    }

    public boolean canSetTop() {
        return mIsAdmin;
    }

    public boolean canRecommend() {
        return mIsAdmin;
    }
}
