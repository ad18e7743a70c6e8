/* Stand-in for the older social share SDK's share content (outside SDK): title, text, link and picture of a
   share. */
package com.umeng.socialize.media;

public class BaseShareContent {
    protected String mTitle;
    protected String mShareContent;
    protected String mTargetUrl;
    protected UMImage mShareImage;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }

    public String getShareContent() {
        return mShareContent;
    }
}
