/* Stand-in for the detail kit's login gate (outside SDK; sign-in): runs an aim at once when the host's login
 * adapter has a valid session, otherwise asks the host to sign in (the buyer taps again once signed in). */
package com.taobao.android.detail.kit.utils;

import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;
import com.taobao.android.detail.protocol.utils.CommonUtils;

public class LoginChecker {

    /** What to do once signed in. */
    public interface IAim {
        void doEvent();
    }

    public static void execute(IAim aim) {
        ILoginAdapter login = CommonUtils.getLogin();
        if (login != null && login.checkSessionValid()) {
            aim.doEvent();
        } else if (login != null) {
            login.login(true);
        }
    }
}
