/* Stand-in for the sign-in SDK's login history (outside SDK, sign-in): the accounts used on this device
 * and the index of the latest one. */
package com.ali.user.mobile.rpc;

import java.util.List;

public class LoginHistory {
    public List<HistoryAccount> accountHistory;
    public int index;
}
