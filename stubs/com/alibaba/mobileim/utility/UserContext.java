/* Stand-in for the IM SDK's user context (outside SDK): names the IM user a page works for (its long
 * id with the app prefix, its short id and the app key) and that user's IM core. */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.YWIMCore;

public class UserContext {

    private final YWIMCore imCore;
    private final String longUserId;
    private final String shortUserId;
    private final String appkey;

    public UserContext(YWIMCore imCore, String longUserId, String shortUserId, String appkey) {
        this.imCore = imCore;
        this.longUserId = longUserId;
        this.shortUserId = shortUserId;
        this.appkey = appkey;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public String getLongUserId() {
        return longUserId;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppkey() {
        return appkey;
    }
}
