/* Stand-in for the IM SDK's per-user kit (outside SDK, plain stand-in): holds the user and app key
 * and a signed-out IM core (state idle; it keeps connection listeners but never connects); the login
 * and conversation services and the chat page are not available, so their getters give null. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.UserContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWIMKit {

    private final String userId;
    private final String appKey;
    private boolean enableNotification = true;
    private YWIMCore imCore;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public void setEnableNotification(boolean enableNotification) {
        this.enableNotification = enableNotification;
    }

    public synchronized YWIMCore getIMCore() {
        if (imCore == null) {
            imCore = new SignedOutIMCore(this);
        }
        return imCore;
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

    /**
     * The core of a user who is not signed in to IM: its login state stays idle, so the app's
     * "already logged in" checks fail and no connection event ever reaches the listeners it keeps.
     */
    private static class SignedOutIMCore extends YWIMCore {

        private final YWIMKit kit;
        private final List<IYWConnectionListener> connectionListeners = new CopyOnWriteArrayList<IYWConnectionListener>();

        SignedOutIMCore(YWIMKit kit) {
            this.kit = kit;
        }

        @Override
        public IYWLoginService getLoginService() {
            return kit.getLoginService();
        }

        @Override
        public YWLoginState getLoginState() {
            return YWLoginState.idle;
        }

        @Override
        public void addConnectionListener(IYWConnectionListener listener) {
            if (listener != null) {
                connectionListeners.add(listener);
            }
        }

        @Override
        public void removeConnectionListener(IYWConnectionListener listener) {
            connectionListeners.remove(listener);
        }

        @Override
        public UserContext getUserContext() {
            return new UserContext(this, kit.userId, kit.userId, kit.appKey);
        }

        @Override
        public Account getWxAccount() {
            return null;
        }

        @Override
        public IYWContactService getContactService() {
            return null;
        }

        @Override
        public IYWContactService getContactManager() {
            return null;
        }

        @Override
        public YWConversationManager getConversationService() {
            return null;
        }

        @Override
        public IContactManager getWXContactManager() {
            return null;
        }
    }
}
