/* Stand-in for the IM SDK's contact manager of an account (outside SDK): fetches a contact's
 * profile from the server and reports it to the callback (which may be null). */
package com.alibaba.mobileim.lib.presenter.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IContactManager {
    void getContact(String userId, IWxCallback callback);
}
