/* Stand-in for the sign-in SDK's store of the login history (outside SDK, sign-in): the history lives in
 * this process only and starts empty; there is no secure storage behind it. */
package com.ali.user.mobile.login.data;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManagerWraper {

    private static final List<HistoryAccount> sAccounts = new ArrayList<HistoryAccount>();

    /** Null while no account is kept; the latest account is the last one. */
    public static synchronized LoginHistory getLoginHistory() {
        if (sAccounts.isEmpty()) {
            return null;
        }
        LoginHistory history = new LoginHistory();
        history.accountHistory = new ArrayList<HistoryAccount>(sAccounts);
        history.index = sAccounts.size() - 1;
        return history;
    }

    public static synchronized List<HistoryAccount> getHistoryAccounts() {
        return new ArrayList<HistoryAccount>(sAccounts);
    }

    /** Removes the entry with the same typed name and account kind. */
    public static synchronized void removeHistoryAccount(HistoryAccount account) {
        if (account == null) {
            return;
        }
        for (int i = sAccounts.size() - 1; i >= 0; i--) {
            HistoryAccount item = sAccounts.get(i);
            if (equal(item.userInputName, account.userInputName) && equal(item.loginType, account.loginType)) {
                sAccounts.remove(i);
            }
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
