package com.taobao.sns.app.user;

/**
 * A user as the community knows it: the community id, the avatar and the nick.
 */
public class WankeUserInfo {
    public String wankeId;
    public String avatarUrl;
    public String wankeNick;

    public WankeUserInfo(String wankeId, String avatarUrl, String wankeNick) {
        this.wankeId = wankeId;
        this.avatarUrl = avatarUrl;
        this.wankeNick = wankeNick;
    }
}
