/* Stand-in for the older IM SDK's contact store (outside SDK): the IM contact store is not part of this build, so it
 * knows no contact. */
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class YWContactManagerImpl {

    public IYWContact getWXIMContact(String userId) {
        return null;
    }
}
