/*
 * Adds rendering to the share request data. Text templates are looked up by key through
 * ShareProxyImpl, and their placeholders are filled from the request's title, content, url and
 * picture url. rend fills a share content object with title, text, target url and image,
 * getCopyString produces the clipboard text, and onShareRes reports results back through the same
 * proxy.
 */
package com.taobao.sns.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

public class ShareRequest extends ShareRequestDO{

    public ShareRequest(int from, String title, String content, String url, String picUrl, int resId, String ttid) {
        super(from, title, content, url, picUrl, resId, ttid);
    }
    
    /**
     * Copies the extra fields that the seven-argument constructor does not take.
     */
    public ShareRequest(ShareRequestDO shareRequestDO) {
        super(shareRequestDO.getFrom(), shareRequestDO.mTitle, shareRequestDO.mContent, shareRequestDO.mUrl, shareRequestDO.mPicUrl, shareRequestDO.mIconResId, shareRequestDO.mTtid);
        mData = shareRequestDO.mData;
        mActivityId = shareRequestDO.mActivityId;
        mItemId = shareRequestDO.mItemId;
        mUserId = shareRequestDO.mUserId;
        isEnableWeixin = shareRequestDO.isEnableWeixin;
    }
    
    public void rend(Context context, BaseShareContent object) {

        String key = "";
        // Only SinaShareContent gets a key; other content types keep an empty key, which stays
        // empty after the replace below.
        if (object instanceof SinaShareContent) {
            key = "share_topic_weibo";
        }
        
        // A from value of 1 turns share_topic_weibo into share_discuss_weibo.
        if (this.getFrom() == 1) {
            key = key.replace("topic", "discuss");
        }

        object.setTitle(mTitle);
        object.setShareContent(render(key));
        object.setTargetUrl(mUrl);

        UMImage mUMImage = null;
        // Falls back to the icon resource when there is no picture url or external storage has no
        // more than 2*1024*1024 = 2097152 bytes usable.
        if (TextUtils.isEmpty(mPicUrl) || !ISShareController.isSDCardUsable(2*1024*1024)) {
            mUMImage = new UMImage(context, mIconResId);
        } else {
            mUMImage = new UMImage(context, mPicUrl);
        }
        object.setShareImage(mUMImage);
    }
    
    public String render(String key) {
        
        String content = ShareProxyImpl.getInstance().docRender(key);
        if (content == null) {
            content = "";
        }
        
        // Null fields are replaced with empty strings on the object itself, so they stay non-null
        // afterward.
        mTitle = mTitle == null ? "" : mTitle;
        mContent = mContent == null ? "" : mContent;
        mUrl = mUrl == null ? "" : mUrl;
        mPicUrl = mPicUrl == null ? "" : mPicUrl;

        // Example: the template {{title}} {{url}} with title Shoes and url u1 becomes Shoes u1; a
        // null template gives an empty string.
        content = content.replace("{{title}}", mTitle)
                .replace("{{content}}", mContent)
                .replace("{{url}}", mUrl)
                .replace("{{image}}", mPicUrl);
        
        return content;
    }
    
    public String getCopyString() {
        // The key becomes share_discuss_copy when from is 1.
        String key = "share_topic_copy";
        if (this.getFrom() == 1) {
            key = key.replace("topic", "discuss");
        }
        return render(key);
    }
    
    public void onShareRes(String channel, String ret) {
        int from = getFrom();
        // Reports with the topic_id share info and an empty item id.
        ShareProxyImpl.getInstance().dotTopicAction(from, channel, ret, getShareInfo("topic_id"), "");
    }    
}
