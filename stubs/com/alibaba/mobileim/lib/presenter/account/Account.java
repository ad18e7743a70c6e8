/* Stand-in for the IM SDK's signed-in account (outside SDK): its long id, the server clock as last
 * seen and its channel context. */
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;

public abstract class Account {

    public abstract String getLid();

    /**
     * The server's time in milliseconds.
     */
    public abstract long getServerTime();

    public abstract EgoAccount getWXContext();

    public abstract IContactManager getContactManager();
}
