/* Stand-in for the older IM kit's "p2pconversation" action (outside SDK): a card action that opens a chat with one
 * user, for the IM user of the page; the kit's chat page is not part of this app. */
package com.alibaba.mobileim.extra.action;

import com.alibaba.mobileim.utility.UserContext;

public class p2pconversation {

    private final UserContext userContext;

    public p2pconversation(UserContext userContext) {
        this.userContext = userContext;
    }
}
