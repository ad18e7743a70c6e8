/* Stand-in for the IM SDK's per-user kit (outside SDK, plain stand-in): holds the user and app key;
 * the IM core, login and conversation services and the chat page are not available, so their
 * getters give null. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.utility.UserContext;

public class YWIMKit {

    private final String userId;
    private final String appKey;
    private boolean enableNotification = true;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public void setEnableNotification(boolean enableNotification) {
        this.enableNotification = enableNotification;
    }

    public YWIMCore getIMCore() {
        return null;
    }

    public IYWLoginService getLoginService() {
        return null;
    }

    public IYWConversationService getConversationService() {
        return null;
    }

    public UserContext getUserContext() {
        return null;
    }

    /**
     * The chat page with the nick, in the caller's fragment type; none here.
     */
    public <T> T getChattingFragment(String targetNick) {
        return null;
    }
}
