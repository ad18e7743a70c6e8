package com.taobao.sns.app.user;

/**
 * The answer to a community profile query (WankeUserDataModel); mWankeUserInfo is null when the
 * request failed.
 */
public class WankeUserEvent {
    public boolean isReqSuccess;
    public WankeUserInfo mWankeUserInfo;
}
