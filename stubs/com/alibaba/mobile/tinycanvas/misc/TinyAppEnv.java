/* Stand-in for the mini-app canvas engine's app environment (outside SDK; plain stand-in): which app, session, page and page path a canvas draws for. */
package com.alibaba.mobile.tinycanvas.misc;

public class TinyAppEnv {
    private String mAppId;
    private String mAppSessionId;
    private String mPageId;
    private String mPagePath;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppSessionId() {
        return mAppSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        mAppSessionId = appSessionId;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    public String getPagePath() {
        return mPagePath;
    }

    public void setPagePath(String pagePath) {
        mPagePath = pagePath;
    }
}
