/* Stand-in for the IM SDK's per-user core (outside SDK, plain stand-in): the login, connection,
 * account, contact and conversation services of one signed-in IM user. The IM service is not part
 * of this build, so YWIMKit.getIMCore() hands out a signed-out core (login state idle). */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.UserContext;

public abstract class YWIMCore {

    public abstract IYWLoginService getLoginService();

    public abstract YWLoginState getLoginState();

    public abstract void addConnectionListener(IYWConnectionListener listener);

    public abstract void removeConnectionListener(IYWConnectionListener listener);

    public abstract UserContext getUserContext();

    /**
     * The signed-in account with its context and contact manager.
     */
    public abstract Account getWxAccount();

    public abstract IYWContactService getContactService();

    public abstract IYWContactService getContactManager();

    public abstract YWConversationManager getConversationService();

    public abstract IContactManager getWXContactManager();
}
